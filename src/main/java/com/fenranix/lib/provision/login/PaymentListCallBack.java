package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * buildPaymentButtons must run before the loop, because addPaymentItem appends to the
 * listContainer it creates.
 */
class PaymentListCallBack extends ApiCallBack {
    final PaymentView paymentView;

    PaymentListCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        paymentView.buildPaymentButtons();
        String str = (String) getInfo().get("info");
        try {
            // A missing or malformed "paymentlist" stops adding rows, sets billingError and still
            // falls through to hideLoadingDialog, so the dialog is hidden.
            JSONArray localJSONArray = new JSONObject(str).getJSONArray("paymentlist");
            for (int i = 0; i < localJSONArray.length(); i++) {
                JSONObject localJSONObject = localJSONArray.getJSONObject(i);
                String name = localJSONObject.optString("name");
                String link = localJSONObject.optString("link");
                paymentView.addPaymentItem(name, link);
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            paymentView.billingError = true;
        }
        paymentView.hideLoadingDialog();
    }
}
