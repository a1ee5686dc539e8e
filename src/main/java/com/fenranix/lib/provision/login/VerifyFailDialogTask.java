/*
 * Reacts to consume_failed_3times by hiding the loading dialog and showing a non-cancelable alert
 * saying payment succeeded but verification failed and will be retried at the next login or
 * top-up; its OK button fires afterFailedPurchase through DialogOkListener.
 */
package com.fenranix.lib.provision.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.fenranix.lib.ApiCallBack;

class VerifyFailDialogTask extends ApiCallBack {
    final PaymentView paymentView;
    VerifyFailDialogTask(PaymentView paymentView, Context context) {
        this.paymentView = paymentView;
        this.context = context;
    }

    final Context context;

    @Override
    public void run() {
        if (paymentView.loadingDialog != null) {
            paymentView.loadingDialog.hide();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("錯誤").setMessage("付款成功，驗證失敗，交易將於下次登入或儲值時自動重試").setCancelable(false).setPositiveButton("確定", new DialogOkListener(this));
        AlertDialog alertDialog = builder.create();
        // Showing while not focusable, then copying the activity's system UI visibility before
        // clearing the flag, keeps the activity's system bar state; context must be an Activity.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.show();
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
