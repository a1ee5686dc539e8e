package com.fenranix.lib.provision.account;

import android.view.View;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.login.BindAccountView;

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
            // The form is guest binding with a back button; closing it reports the cancel.
            BaseMethod.openView(host, new BindAccountView(host.context, true, true));
        }
    }
}
