/*
 * Starts provisioning once inAppBilling_startSetupSuccess arrives, marking provisionStarted first
 * and reusing the ids and networkType stored on the page, without the autoProvision argument.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.provision.ProvisionPage;

class RetryProvisionCallBack extends ApiCallBack {
    final PaymentView paymentView;
    RetryProvisionCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        paymentView.provisionStarted = true;
        ProvisionPage.startProvision(paymentView.userId, paymentView.serverId, paymentView.networkType, paymentView.roleId, paymentView.productId);
    }
}
