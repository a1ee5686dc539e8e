/*
 * Reports the server's reply to submitEmail. Status "0" shows an information dialog; any other or
 * missing status shows the reply's message as an error.
 */
package com.fenranix.lib.provision.account;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

import org.json.JSONException;
import org.json.JSONObject;

class EmailSubmitResultCallBack extends ApiCallBack {
    final EmailAccountView owner;
    EmailSubmitResultCallBack(EmailAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        String json = (String) getInfo().get("info");
        try {
            JSONObject res = new JSONObject(json);
            String status = res.optString("status");
            if(status != null && status.equals("0")) {
                BaseMethod.getAlertDialog("訊息", "請至信箱收取驗證信");
            }else{
                String message = res.optString("message");
                BaseMethod.getAlertDialog("錯誤", message);
            }
        } catch (JSONException e) {
            // Invalid JSON is only printed, so the user sees no dialog.
            e.printStackTrace();
        }
    }
}
