package com.fenranix.lib.provision.account;

import com.fenranix.lib.ApiCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * address is captured when the request is made and is passed to showDialog only when status is
 * "0".
 */
class SendCodeCallBack extends ApiCallBack {
    final AccountVerifyPage owner;
    final String address;
    SendCodeCallBack(AccountVerifyPage owner, String address) {
        this.owner = owner;
        this.address = address;
    }
    @Override
    public void run() {
        String json = (String) getInfo().get("info");
        try {
            JSONObject result = new JSONObject(json);
            String status = result.optString("status");
            String message = result.optString("message");
            if(status.equals("0")) {
                owner.showDialog(address, message);
            } else {
                // A missing status reads as "" and lands here, as does any non-zero status.
                owner.showError(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
