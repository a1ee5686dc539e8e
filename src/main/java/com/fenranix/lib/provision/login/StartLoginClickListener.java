/*
 * Handles a tap on the account-login button while the panel is not busy. With auto-login on and no
 * current account, it starts the stored-account login, which may first request READ_PHONE_STATE.
 * Otherwise it slides the panel out to the left and adds a new LoginForm to the panel's parent.
 * Neither path clears busy within this class.
 */
package com.fenranix.lib.provision.login;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenranix.lib.SdkDatabase;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;

class StartLoginClickListener implements View.OnClickListener {
    final LoginPanel panel;

    StartLoginClickListener(LoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (!panel.busy) {
            panel.busy = true;

            if (SdkDatabase.getInstance(panel.panelContext).isAutoLogin() && AccountStore.getCurrentAccount() == null) {
                    panel.startStoredLogin();
            } else {

                Animation slideOut = AnimationUtils.loadAnimation(panel.panelContext, BaseMethod.getAnim("out_to_left"));
                BaseMethod.applyAnimation(panel, slideOut, new SlideOutListener(this));

                LoginForm loginForm = new LoginForm(panel.panelContext);

                ViewGroup parentView = (ViewGroup)panel.getParent();
                parentView.addView(loginForm);

            }

        }
    }
}
