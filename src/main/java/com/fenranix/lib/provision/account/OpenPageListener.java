/*
 * Opens the account menu page from an AccountPage on click, setting host.busy first so further
 * clicks while it is busy open nothing.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class OpenPageListener implements View.OnClickListener {

    final AccountPage host;

    OpenPageListener(AccountPage host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!host.busy) {
            host.busy = true;
            BaseMethod.openView(host, new AccountMenuPage(host.context));
        }
    }
}
