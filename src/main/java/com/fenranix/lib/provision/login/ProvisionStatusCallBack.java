package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.provision.AccountStore;

import org.json.JSONObject;

/**
 * Records provision status as true only for status "0". scheduleBillingSetup runs even when the reply
 * can't be parsed, so billing setup is always scheduled.
 */
class ProvisionStatusCallBack extends ApiCallBack {
    final PaymentView paymentView;

    ProvisionStatusCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        String str = (String) getInfo().get("info");
        try {
            String status = new JSONObject(str).optString("status");
            if ((status != null) && (status.equals("0"))) {
                AccountStore.setProvisionStatus(true);
            } else {
                AccountStore.setProvisionStatus(false);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        paymentView.scheduleBillingSetup();
    }
}
