package com.fenranix.lib.provision.account;

import android.view.View;

class OpenServiceListener implements View.OnClickListener {

    final AccountPage host;

    OpenServiceListener(AccountPage host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The click only calls the host's openServiceUrl and does not check busy.
        host.openServiceUrl();
    }
}
