package com.fenranix.lib.provision.account;

import android.view.View;

class RefreshListener implements View.OnClickListener {

    final AccountPage host;

    RefreshListener(AccountPage host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The click only calls the host's hideKeyboard and does not check busy.
        host.hideKeyboard();
    }
}
