/*
 * Reads the mobile field on click and requests a verification code for that number; an empty field
 * shows an error alert instead of sending.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class SendCodeClickListener implements View.OnClickListener {

    final AccountVerifyPage page;

    SendCodeClickListener(AccountVerifyPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        String value = page.mobileField.getText().toString();
        if (value != null && value.length() > 0) {
            page.submitMobile(value);
        } else {
            BaseMethod.getAlertDialog("錯誤", "請輸入手機號碼");
        }
    }
}
