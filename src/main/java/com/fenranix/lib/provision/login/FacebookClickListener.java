/*
 * Handles a tap on the Facebook button: unless the panel is already busy, it sets busy, shows a
 * wait dialog and starts the panel's Facebook login.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class FacebookClickListener implements View.OnClickListener {
    final LoginPanel panel;

    FacebookClickListener(LoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (!panel.busy) {
            panel.busy = true;
            BaseMethod.showProgressDialog("請稍候");
            panel.loginWithFacebook();
        }

    }
}
