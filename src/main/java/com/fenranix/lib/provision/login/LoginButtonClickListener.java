/*
 * Handles login button taps: it ignores taps while busy, alerts when either field is empty, and
 * otherwise shows a progress dialog, hides the keyboard and calls LoginForm.loginWithAccount.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

/*package*/ class LoginButtonClickListener implements View.OnClickListener {

    final LoginForm form;

    LoginButtonClickListener(LoginForm form) {
        this.form=form;
    }

    @Override
    public void onClick(View view) {
        if (form.busy) {
            return;
        }
        form.busy=true;
        if ((form.accountField.getText()==null)||(form.accountField.getText().length()==0)||(form.passwordField.getText()==null)||(form.passwordField.getText().length()==0)){
            // Busy is cleared before returning, so a tap after filling the fields is accepted.
            form.busy=false;
            BaseMethod.getAlertDialog("訊息", "請輸入帳號及密碼");
            return;
        }
        BaseMethod.showProgressDialog("請稍候");
        form.hideKeyboard();
        form.loginWithAccount();
    }
}
