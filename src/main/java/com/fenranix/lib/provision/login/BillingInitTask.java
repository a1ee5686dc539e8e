/*
 * Runs the in-app billing helper's setup, passing the billing object's isEnabled flag, and records
 * the result on the page: billingReady on success, provisionStarted when setup throws.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.BaseMethod;

class BillingInitTask implements Runnable {
    final PaymentView paymentView;
    BillingInitTask(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        try {
            BaseMethod.getInAppBilling().getBillingHelper().startSetup(BaseMethod.getInAppBilling().isEnabled);
            paymentView.billingReady = true;
        } catch (Exception localException) {
            this.paymentView.provisionStarted = true;
        }
    }
}
