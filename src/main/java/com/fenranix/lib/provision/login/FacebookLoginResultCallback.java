/*
 * Handles the Facebook-login reply for a LoginPanel. It clears busy and the progress dialog, and
 * stops with an alert on an error flag or a non-zero status. Otherwise it records the account as a
 * Facebook user with the raw reply and fires "afterLoginFacebook".
 */
package com.fenranix.lib.provision.login;

import android.util.Log;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.AccountType;
import com.fenranix.lib.provision.ProvisionPage;

import org.json.JSONObject;

class FacebookLoginResultCallback extends ApiCallBack {

    final LoginPanel panel;

    FacebookLoginResultCallback(LoginPanel panel) {
        this.panel=panel;
    }

    @Override
    public void run() {

        panel.busy=false;
        BaseMethod.hideProgressDialog();

        JSONObject json=ProvisionPage.parseResult(getInfo());

        if ((json.optString("error")!=null)&&json.optString("error").equals("true")) {
            BaseMethod.getAlertDialog("錯誤", "無法正常運作，請稍後再試");
            return;
        }

        // A missing status reads as "" and shows the server message, as any non-zero status does.
        if ((json.optString("status")!=null)&&(!json.optString("status").equals("0"))) {
            Log.e("provision", "facebook status:"+json.optString("status"));
            BaseMethod.getAlertDialog("錯誤", json.optString("message"));
            return;
        }

        Log.w("provision", "facebook status:"+json.optString("status"));
        // The raw reply is stored so AccountStore.getCurrent can later read its "session".
        AccountStore.setLoginAccount(json.optJSONObject("info").optString("account"), AccountType.FACEBOOK_USER, (String) getInfo().get("info"));
        BaseMethod.fireNotification("afterLoginFacebook", getInfo().get("info"));
    }
}
