package com.fenranix.lib.provision.account;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

import org.json.JSONException;
import org.json.JSONObject;

class ProductsLoadCallback extends ApiCallBack {

    final PaymentRecordPage page;

    ProductsLoadCallback(PaymentRecordPage page) {
        this.page = page;
    }

    @Override
    public void run() {

        String result = (String) getInfo().get("info");

        try {
            JSONObject ret = new JSONObject(result);
            String status = ret.optString("status");
            // Status "0" stores the product list used for amounts. Any other status, or a parse
            // failure, shows an alert and leaves products unchanged.
            if (status != null && status.equals("0")) {
                page.products = ret.optJSONArray("data");
            } else {
                BaseMethod.getAlertDialog("錯誤", "無法取得商品資訊");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BaseMethod.getAlertDialog("錯誤", "無法取得商品資訊");
        }
    }
}
