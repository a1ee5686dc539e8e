/*
 * Reports a server reply on AccountVerifyPage. Status "0" shows an information dialog; any other
 * status shows the reply's message as an error.
 */
package com.fenranix.lib.provision.account;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeResultCallBack extends ApiCallBack {
    final AccountVerifyPage owner;
    SendCodeResultCallBack(AccountVerifyPage owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        String json = (String) getInfo().get("info");
        try {
            JSONObject res = new JSONObject(json);
            String status = res.optString("status");
            // optString never returns null, so a missing status compares as an empty string and
            // takes the error branch.
            if(status.equals("0")) {
                BaseMethod.getAlertDialog("訊息", "請將簡訊收到的驗證碼輸入下方的欄位中");
            }else{
                String msg = res.optString("message");
                BaseMethod.getAlertDialog("錯誤", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
