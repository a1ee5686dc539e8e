/*
 * Runs the panel's guest login when called, then clears the panel's busy flag.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;

class GuestLoginTask extends ApiCallBack {

    final LoginPanel panel;

    GuestLoginTask(LoginPanel panel) {
        this.panel=panel;
    }

    @Override
    public void run() {
        panel.startGuestLogin();
        // Cleared only after startGuestLogin returns.
        panel.busy=false;
    }
}
