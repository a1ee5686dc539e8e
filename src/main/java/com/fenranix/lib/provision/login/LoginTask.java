package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

/**
 * Logs in with the stored loginTitle and loginHint, then hides progress and clears busy.
 */
class LoginTask extends ApiCallBack
{
    final LoginPanel panel;

    LoginTask(LoginPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        panel.performLogin(panel.loginTitle, panel.loginHint);
        BaseMethod.hideProgressDialog();
        panel.busy = false;
    }
}
