/*
 * Handles the resend response. Status "0" shows a completion alert and calls loadRecords, so the
 * list is fetched and redrawn; any other status shows the response's "message" in an error alert,
 * and an unparseable response is only printed.
 */
package com.fenranix.lib.provision.account;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

import org.json.JSONException;
import org.json.JSONObject;

class RetryResultCallback extends ApiCallBack {

    final PaymentRecordPage page;

    RetryResultCallback(PaymentRecordPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        String result = (String) getInfo().get("info");

        try {
            JSONObject data = new JSONObject(result);
            String status = data.optString("status");
            if (status != null && status.equals("0")) {
                BaseMethod.getAlertDialog("", "補單完成");
                page.loadRecords();
            } else {
                BaseMethod.getAlertDialog("錯誤", data.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
