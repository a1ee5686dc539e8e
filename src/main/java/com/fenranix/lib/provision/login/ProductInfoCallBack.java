package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Fetnet product info reply. Status "0" stores the "data" array and builds the Fetnet button;
 * any other status, or a reply that fails to parse, shows an alert and no button.
 */
class ProductInfoCallBack extends ApiCallBack {
    final PaymentView paymentView;

    ProductInfoCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        String str = (String) getInfo().get("info");
        try {
            JSONObject localJSONObject = new JSONObject(str);
            String status = localJSONObject.optString("status");
            if ((status != null) && (status.equals("0"))) {
                paymentView.productInfo = localJSONObject.optJSONArray("data");
                paymentView.buildPaymentButtons();
            } else {
                BaseMethod.getAlertDialog("錯誤", "無法取得商品資訊");
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            BaseMethod.getAlertDialog("錯誤", "無法取得商品資訊");
        }
    }
}
