/*
 * Starts a guest login on click. The panel's busy flag makes taps ignored while one is already
 * running, and it is set before the progress dialog appears.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class LoginClickListener implements View.OnClickListener
{
    final LoginPanel panel;

    LoginClickListener(LoginPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        if (!panel.busy)
        {
            panel.busy = true;
            BaseMethod.showProgressDialog ("請稍候");
            panel.startGuestLogin();
        }
    }
}
