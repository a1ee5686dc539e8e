/*
 * Runs when RegisterView receives ProvisionPage's permission-granted notification. It calls
 * submitRegistration again, which now passes the permission check and sends the register request,
 * then clears busy and hides the progress dialog.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

class RegisterSuccessCallback extends ApiCallBack {
    final RegisterView owner;

    RegisterSuccessCallback(RegisterView registerView) {
        this.owner = registerView;
    }

    @Override
    public void run() {
        this.owner.submitRegistration();
        this.owner.busy = false;
        BaseMethod.hideProgressDialog();
    }
}
