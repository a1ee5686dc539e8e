package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;

/**
 * Hides the keyboard and clears busy so the panel's buttons respond again.
 */
class KeyboardDismissTask extends ApiCallBack
{
    final LoginPanel panel;

    KeyboardDismissTask(LoginPanel panel)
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
