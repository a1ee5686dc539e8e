/*
 * Handles the payment records response. Local unsent purchases go into page.records first,
 * followed by the "data" items of the response; a non-empty result is drawn, while an empty one
 * shows a no-records message.
 */
package com.fenranix.lib.provision.account;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

import org.json.JSONArray;
import org.json.JSONObject;

class RecordsLoadCallback extends ApiCallBack {

    final PaymentRecordPage page;

    RecordsLoadCallback(PaymentRecordPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        String result = (String) getInfo().get("info");

        // Reset before submitPurchases so a repeated refresh does not duplicate rows; this happens
        // even when the response then fails to parse, which draws nothing.
        page.records = new JSONArray();

        page.submitPurchases();

        try {
            JSONObject ret = new JSONObject(result);
            JSONArray items = ret.optJSONArray("data");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);

                    page.records.put(item);
                }
            }

            if (page.records != null && page.records.length() > 0) {
                page.showRecords();
            } else {
                BaseMethod.getAlertDialog("訊息", "沒有任何儲值記錄");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
