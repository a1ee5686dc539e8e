package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

/**
 * Retries the bind request after the phone permission was granted.
 */
class PermissionRetryCallback extends ApiCallBack {
    final BindAccountView owner;

    PermissionRetryCallback(BindAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The permission is now held, so this call sends the bind request. busy and the dialog are
        // cleared right after sending, before the response arrives.
        owner.submitBind();
        owner.busy = false;
        BaseMethod.hideProgressDialog();
    }
}
