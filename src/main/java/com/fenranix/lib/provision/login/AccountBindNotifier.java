package com.fenranix.lib.provision.login;

import com.fenranix.lib.BaseMethod;

/**
 * Fires the account bind notification with the info of the bind response.
 */
class AccountBindNotifier implements Runnable {

    final BindResponseCallback owner;

    AccountBindNotifier(BindResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Sends the raw "info" value from the response, not the parsed account object.
        BaseMethod.fireNotification("afterAccountBind", owner.getInfo().get("info"));
    }
}
