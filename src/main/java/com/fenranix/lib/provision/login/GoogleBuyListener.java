/*
 * Starts a Google Play purchase for the page's product once billing setup has succeeded. It builds
 * a pipe-joined order string, stores the result of a_2.a on it as the page's orderId and passes
 * that to purchaseProduct, unless an earlier consume is still running.
 */
package com.fenranix.lib.provision.login;

import android.os.RemoteException;
import android.view.View;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.GameProxy;
import com.fenranix.lib.provision.ProvisionPage;

class GoogleBuyListener implements View.OnClickListener {
    final PaymentView paymentView;

    GoogleBuyListener(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!paymentView.billingReady) {
                String message = "Google Billing 初始異常，請檢查軟硬體環境是否支援或選擇其他付費方式。";
                // billingError is set when the payment list fails to parse, so the hint to pick
                // another payment method is dropped.
                if (paymentView.billingError) {
                    message = "Google Billing 初始異常，請檢查軟硬體環境是否支援。";
                }
                BaseMethod.getAlertDialog("錯誤", message);
                return;
            }
            // Example: user u1, server s2, null role, product p3 and extra x give "u1|s2|0|p3|x".
            String str = paymentView.userId + "|" + paymentView.serverId + "|";
            if (paymentView.roleId == null) {
                str = str + "0" + "|";
            } else {
                str = str + paymentView.roleId + "|";
            }
            str = str + paymentView.productId + "|" + GameProxy.extra;
            str = android.a.a.a_2.a(str.getBytes());
            paymentView.orderId = str;
            // A consume in progress blocks a new purchase and shows a retry-later message instead.
            if (!BaseMethod.getInAppBilling().getBillingHelper().isConsuming()) {
                ProvisionPage.markPurchaseStart();
                BaseMethod.getInAppBilling().purchaseProduct(paymentView.productId, str, paymentView.userId, paymentView.serverId, paymentView.roleId);
                return;
            }
            BaseMethod.getAlertDialog("訊息", "前次消費處理中，請稍後再試");
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
            return;
        }
    }
}
