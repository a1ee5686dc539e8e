package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;

/**
 * After a purchase query, the loading dialog is hidden through hideLoadingDialog.
 */
class QueryPurchaseCallBack extends ApiCallBack {
    final PaymentView paymentView;
    QueryPurchaseCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        paymentView.hideLoadingDialog();
    }
}
