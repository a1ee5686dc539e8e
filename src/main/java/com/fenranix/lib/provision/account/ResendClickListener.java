package com.fenranix.lib.provision.account;

import android.view.View;

/**
 * Any click, from any view, just calls owner.showCountryPicker.
 */
class ResendClickListener implements View.OnClickListener {
    final AccountVerifyPage owner;
    ResendClickListener(AccountVerifyPage owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.showCountryPicker();
    }
}
