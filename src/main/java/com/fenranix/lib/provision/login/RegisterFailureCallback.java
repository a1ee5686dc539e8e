/*
 * Runs when RegisterView receives ProvisionPage's permission-denied notification. It clears busy
 * so Submit can be tapped again, shows an error alert and hides the progress dialog.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

class RegisterFailureCallback extends ApiCallBack {
    final RegisterView owner;

    RegisterFailureCallback(RegisterView registerView) {
        this.owner = registerView;
    }

    @Override
    public void run() {
        this.owner.busy = false;
        BaseMethod.getAlertDialog("錯誤", "未授權讀取手機資訊，無法進行登入");
        BaseMethod.hideProgressDialog();
    }
}
