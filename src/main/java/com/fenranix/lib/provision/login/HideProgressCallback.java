/*
 * Hides the wait dialog when the NOTIFY_HIDE_PROGRESS notification arrives, which LoginPanel
 * subscribes it to.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

class HideProgressCallback extends ApiCallBack {
    final LoginPanel panel;

    HideProgressCallback(LoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        BaseMethod.hideProgressDialog();
    }
}
