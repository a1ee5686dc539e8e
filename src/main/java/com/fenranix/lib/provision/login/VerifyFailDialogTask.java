package com.fenranix.lib.provision.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.fenranix.lib.ApiCallBack;

/**
 * Shown when consuming failed three times. It hides the loading dialog and shows a non-cancelable
 * alert, so the only exit is OK.
 */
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

        AlertDialog.Builder localObject = new AlertDialog.Builder(context, 5);
        localObject.setTitle("錯誤").setMessage("付款成功，驗證失敗，交易將於下次登入或儲值時自動重試").setCancelable(false).setPositiveButton("確定", new DialogOkListener(this));
        AlertDialog alertDialog = localObject.create();
        // Same focus trick as the loading dialog: the activity's immersive system UI flags are
        // kept while the alert is shown.
        alertDialog.getWindow().setFlags(8, 8);
        alertDialog.show();
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
        alertDialog.getWindow().clearFlags(8);
    }
}
