/*
 * Callback that LoginForm registers for ProvisionPage.phoneStateDenied; it closes the progress
 * dialog and shows an error alert instead of logging in.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

class PermissionDeniedCallback extends ApiCallBack {

    final LoginForm form;

    PermissionDeniedCallback(LoginForm form) {
        this.form=form;
    }

    @Override
    public void run() {
        BaseMethod.hideProgressDialog();
        BaseMethod.getAlertDialog("錯誤", "未授權讀取手機資訊，無法進行登入");
    }
}
