/*
 * Shows an error alert saying the purchase failed and to try again later when
 * inAppBilling_purchaseFailed arrives.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

class PurchaseFailedCallBack extends ApiCallBack {
    final PaymentView paymentView;
    PurchaseFailedCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        BaseMethod.getAlertDialog("錯誤", "購買失敗，請稍後再試");
    }
}
