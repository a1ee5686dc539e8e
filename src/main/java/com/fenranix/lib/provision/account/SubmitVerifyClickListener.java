/*
 * Submits the mobile number and the typed code for verification on click. Both fields must be
 * non-empty; if either is empty, the same enter-code error alert appears, even when only the
 * mobile number is missing.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class SubmitVerifyClickListener implements View.OnClickListener {

    final AccountVerifyPage page;

    SubmitVerifyClickListener(AccountVerifyPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        String mobileString = page.mobileField.getText().toString();
        String codeString = page.verifyCodeField.getText().toString();
        if (mobileString != null && mobileString.length() > 0 && codeString != null && codeString.length() > 0) {
            page.submitVerifyCode(mobileString, codeString);
        } else {
            BaseMethod.getAlertDialog("錯誤", "請輸入驗證碼");
        }
    }
}
