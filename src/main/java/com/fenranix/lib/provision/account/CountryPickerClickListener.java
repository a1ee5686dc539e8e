/*
 * Forwards a click on its view to the owning AccountVerifyPage's showCountryPicker, ignoring which
 * view was clicked.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

class CountryPickerClickListener implements View.OnClickListener {
    final AccountVerifyPage owner;
    CountryPickerClickListener(AccountVerifyPage owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.showCountryPicker();
    }
}
