/*
 * Shows the page's loading dialog on the paymentView_loading notification, first creating a
 * non-cancelable light-themed one with the message 載入中 ("loading") if none exists yet.
 */
package com.fenranix.lib.provision.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.fenranix.lib.ApiCallBack;

class LoadingCallBack extends ApiCallBack {
    LoadingCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }
    final PaymentView paymentView;

    @Override
    public void run() {
        if (paymentView.loadingDialog == null) {
            paymentView.loadingDialog = new ProgressDialog(this.paymentView.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            paymentView.loadingDialog.setMessage("載入中");
            paymentView.loadingDialog.setCancelable(false);
        }
        paymentView.loadingDialog.show();
    }
}
