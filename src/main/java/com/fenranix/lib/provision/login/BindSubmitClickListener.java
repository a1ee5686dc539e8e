/*
 * Validates the bind form on submit. When it passes, it shows a progress dialog, hides the
 * keyboard and calls submitBind. The busy flag blocks repeat taps until a failure path here or a
 * later callback clears it.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class BindSubmitClickListener implements View.OnClickListener {
    final BindAccountView owner;

    BindSubmitClickListener(BindAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.busy) {
            owner.busy = true;
            // 所有欄位都已填寫且兩項條款都已勾選
            if (owner.accountInput.getText() != null && owner.accountInput.getText().length() > 0 && owner.passwordInput.getText() != null && owner.passwordInput.getText().length() > 0 && owner.passwordConfirmInput.getText() != null && owner.passwordConfirmInput.getText().length() > 0 && owner.memberAgreed && owner.privacyAgreed)
            {
                if (owner.passwordInput.getText().toString().equals(owner.passwordConfirmInput.getText().toString())) {
                    BaseMethod.showProgressDialog("請稍候");

                    owner.hideKeyboard();

                    // 檢查權限後送出綁定請求
                    owner.submitBind();


                } else {
                    owner.busy = false;
                    BaseMethod.hideProgressDialog();
                    BaseMethod.getAlertDialog("錯誤", "請再次確認密碼");


                }
            }else if (owner.memberAgreed && owner.privacyAgreed)
            {
                // Reached when both ticks are set but some field is empty; it shows the same alert
                // as a password mismatch.
                owner.busy = false;
                BaseMethod.hideProgressDialog();
                BaseMethod.getAlertDialog("錯誤", "請再次確認密碼");
            }
            else {
                // Any unticked agreement lands here, whether or not the fields are filled.
                owner.busy = false;
                BaseMethod.hideProgressDialog();
                BaseMethod.getAlertDialog("錯誤", "請勾選會員服務條款及個人資料同意書");


            }
        }
    }
}
