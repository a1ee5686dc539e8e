/*
 * Routes a server reply back to the owning AccountVerifyPage. Status "0" calls showDialog,
 * anything else calls showError, and both receive the reply's message.
 */
package com.fenranix.lib.provision.account;

import com.fenranix.lib.ApiCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mobile is captured when the request is made and is passed to showDialog only when status is
 * "0".
 */
class VerifyCodeResultCallBack extends ApiCallBack {
    final AccountVerifyPage owner;
    final String mobile;
    VerifyCodeResultCallBack(AccountVerifyPage owner, String mobile) {
        this.owner = owner;
        this.mobile = mobile;
    }
    @Override
    public void run() {
        String json = (String) getInfo().get("info");
        try {
            JSONObject result = new JSONObject(json);
            String status = result.optString("status");
            // The message is read before the branch because both outcomes pass it on; a missing
            // one arrives as an empty string.
            String message = result.optString("message");
            if(status.equals("0")) {
                owner.showDialog(mobile, message);
            } else {
                owner.showError(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
