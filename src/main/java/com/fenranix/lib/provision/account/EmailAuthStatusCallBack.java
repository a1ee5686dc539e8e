package com.fenranix.lib.provision.account;

import com.fenranix.lib.ApiCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class EmailAuthStatusCallBack extends ApiCallBack {
    final EmailAccountView owner;
    EmailAuthStatusCallBack(EmailAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        String json = (String) getInfo().get("info");
        try {
            JSONObject res = new JSONObject(json);
            String status = res.optString("status");
            // optString gives "" for a missing status, so verified stays false. A missing data or
            // email object also leaves it false. The layout is built either way, unless the JSON
            // fails to parse.
            if(status == null || status.equals("0")) {
                JSONObject data = res.optJSONObject("data");
                JSONObject email = data == null ? null : data.optJSONObject("email");
                String auth = email == null ? null : email.optString("auth");
                if(auth != null && !auth.equals("0")) owner.verified = true;
            }
            owner.buildLayout();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
