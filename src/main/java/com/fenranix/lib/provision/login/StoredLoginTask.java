package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;

/**
 * Logs in with the stored account once the permission is granted, and clears busy so the
 * panel's buttons respond again.
 */
class StoredLoginTask extends ApiCallBack
{
    final LoginPanel panel;

    StoredLoginTask(LoginPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        panel.loginWithStoredAccount();
        panel.busy = false;
    }
}
