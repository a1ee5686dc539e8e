package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

/**
 * Logs in with the stored facebookToken and facebookId, then hides progress and clears busy.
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
        panel.sendFacebookLogin(panel.facebookToken, panel.facebookId);
        BaseMethod.hideProgressDialog();
        panel.busy = false;
    }
}
