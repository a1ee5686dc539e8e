/*
 * Performs the same steps for a LoginPanel: it closes the progress dialog, shows the error alert,
 * then resets the panel's busy flag.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

class PhoneInfoDeniedCallback extends ApiCallBack {

    final LoginPanel panel;

    PhoneInfoDeniedCallback(LoginPanel panel) {
        this.panel=panel;
    }

    @Override
    public void run() {
        BaseMethod.hideProgressDialog();
        BaseMethod.getAlertDialog("錯誤", "未授權讀取手機資訊，無法進行登入");
        panel.busy=false;
    }
}
