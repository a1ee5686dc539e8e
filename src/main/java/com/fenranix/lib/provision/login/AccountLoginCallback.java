/*
 * Callback that LoginForm registers for ProvisionPage.phoneStateGranted: it hides the progress
 * dialog, then logs in through ProvisionPage with the form's current account and password text.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.ProvisionPage;

class AccountLoginCallback extends ApiCallBack {

    final LoginForm form;

    AccountLoginCallback(LoginForm form) {
        this.form=form;
    }

    @Override
    public void run() {
        BaseMethod.hideProgressDialog();
        ProvisionPage.loginWithAccount(form.accountField.getText().toString(), form.passwordField.getText().toString());
    }
}
