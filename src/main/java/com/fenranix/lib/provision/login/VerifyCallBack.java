/*
 * Handles the api_sdkpayment_verify reply: ends the payment loading state, logs the status and
 * message for the product, then fires afterPurchase or afterFailedPurchase or shows an alert,
 * depending on the reply's error and status fields.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.ProvisionPage;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCallBack extends ApiCallBack {
    final PaymentView paymentView;

    VerifyCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        BaseMethod.paymentLoadEnd();
        String str = (String) getInfo().get("info");
        try {
            JSONObject localJSONObject = new JSONObject(str);

            String status = localJSONObject.optString("status");
            String message = localJSONObject.optString("message");
            ProvisionPage.logVerifyResult(paymentView.productId, new StringBuilder().append("status:").append(status).append("; message:").append(message).toString());
            // error "true" only shows a generic alert and fires no notification.
            if ((localJSONObject.optString("error") != null) && (localJSONObject.optString("error").equals("true"))) {
                BaseMethod.getAlertDialog("錯誤", "無法正常運作，請稍後再試");
            } else {
                // optString returns "" for a missing status, so {"message":"m"} takes the failure
                // branch, showing m and firing afterFailedPurchase.
                if ((localJSONObject.optString("status") == null) || (localJSONObject.optString("status").equals("0"))) {
                    BaseMethod.fireNotification("afterPurchase", null);
                } else {
                    BaseMethod.getAlertDialog("錯誤", message);
                    BaseMethod.fireNotification("afterFailedPurchase", null);
                }
            }
        } catch (JSONException localJSONException) {
            // An unparseable reply fires afterFailedPurchase with no alert.
            BaseMethod.fireNotification("afterFailedPurchase", null);
        }
    }
}
