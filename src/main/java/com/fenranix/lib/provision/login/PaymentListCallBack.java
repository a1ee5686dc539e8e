/*
 * Fills the payment page from the api_paymentlist reply: builds the button container, adds one row
 * per entry in the reply's "paymentlist" array, then schedules hiding the loading dialog.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PaymentListCallBack extends ApiCallBack {
    final PaymentView paymentView;

    PaymentListCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        // Must run before addPaymentItem, which adds rows to the container this creates.
        paymentView.buildPaymentButtons();
        String str = (String) getInfo().get("info");
        try {
            // A missing or malformed "paymentlist" stops adding rows, sets billingError and still
            // falls through to hideLoadingDialog, so the dialog is hidden.
            JSONArray paymentList = new JSONObject(str).getJSONArray("paymentlist");
            for (int i = 0; i < paymentList.length(); i++) {
                JSONObject payment = paymentList.getJSONObject(i);
                // Missing fields become empty strings, e.g. {"link":"L"} adds a row with no text
                // that opens L.
                String name = payment.optString("name");
                String link = payment.optString("link");
                paymentView.addPaymentItem(name, link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            paymentView.billingError = true;
        }
        paymentView.hideLoadingDialog();
    }
}
