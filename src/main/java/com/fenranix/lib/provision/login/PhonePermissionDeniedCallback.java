package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

/**
 * Handles Android permission denial for read phone state with an alert dialog.
 */
class PhonePermissionDeniedCallback extends ApiCallBack {
    final BindAccountView owner;

    PhonePermissionDeniedCallback(BindAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clearing busy lets the user submit again, which asks for the permission once more.
        owner.busy = false;
        BaseMethod.hideProgressDialog();
        BaseMethod.getAlertDialog("錯誤", "未授權讀取手機資訊，無法進行登入");
    }
}
