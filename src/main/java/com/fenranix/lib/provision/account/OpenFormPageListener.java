package com.fenranix.lib.provision.account;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class OpenFormPageListener implements View.OnClickListener {

    final AccountPage host;

    OpenFormPageListener(AccountPage host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        // Setting busy before opening keeps a double tap from stacking two form pages.
        if (!host.busy) {
            host.busy = true;
            BaseMethod.openView(host, new FormPage(host.context7));
        }
    }
}
