/*
 * Submit handler for the register page. It ignores taps while busy, then checks that all three
 * fields are non-empty, both agreements are ticked and the two passwords match. Only then does it
 * call submitRegistration and hide the keyboard.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class SubmitClickListener implements View.OnClickListener {
    final RegisterView owner;

    SubmitClickListener(RegisterView registerView) {
        this.owner = registerView;
    }

    @Override
    public void onClick(View view) {
        // busy is set before validation, and every failing branch clears it so the user can retry.
        // A submit that passes leaves busy set until a register or permission callback clears it.
        if (!this.owner.busy) {
            this.owner.busy = true;
            if (this.owner.accountInput.getText() == null || this.owner.accountInput.getText().length() <= 0 || this.owner.passwordInput.getText() == null || this.owner.passwordInput.getText().length() <= 0 || this.owner.confirmPasswordInput.getText() == null || this.owner.confirmPasswordInput.getText().length() <= 0 || !this.owner.serviceAgreed || !this.owner.privacyAgreed) {
                // A missing agreement takes priority in the alert. An empty field with both boxes
                // ticked shows the same alert as a password mismatch.
                if (!this.owner.serviceAgreed || !this.owner.privacyAgreed) {
                    this.owner.busy = false;
                    BaseMethod.getAlertDialog("錯誤", "請勾選會員服務條款及個人資料同意書");
                } else {
                    this.owner.busy = false;
                    BaseMethod.getAlertDialog("錯誤", "請再次確認密碼");
                }
            } else if (this.owner.passwordInput.getText().toString().equals(this.owner.confirmPasswordInput.getText().toString())) {
                this.owner.submitRegistration();
                this.owner.hideKeyboard();
            } else {
                this.owner.busy = false;
                BaseMethod.getAlertDialog("錯誤", "請再次確認密碼");
            }
        }
    }
}
