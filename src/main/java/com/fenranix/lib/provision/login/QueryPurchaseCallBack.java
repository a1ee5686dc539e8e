package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;

/**
 * After a purchase query, the loading dialog is hidden through buildLayout.
 */
class QueryPurchaseCallBack extends ApiCallBack {
    final PaymentView paymentView;
    QueryPurchaseCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        paymentView.buildLayout();
    }
}
