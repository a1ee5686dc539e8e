/*
 * Handles the guest-login response by clearing the panel's busy flag and wait dialog, then showing
 * an error or saving the login to AccountStore. An "info" object with guest "0" is saved as a
 * member account under its own name; any other value is saved as the shared guest account. The raw
 * "info" entry of the result is both the saved payload and the data sent with "afterLoginGuest".
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.AccountType;
import com.fenranix.lib.provision.ProvisionPage;

import org.json.JSONObject;

class GuestLoginCallback extends ApiCallBack {
    final LoginPanel panel;

    GuestLoginCallback(LoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {

        panel.busy = false;
        BaseMethod.hideProgressDialog();

        //根據回傳資訊存入AccountStore
        JSONObject infoJsonObject = ProvisionPage.parseResponse(getInfo());
        // An "error" of "true" takes precedence over the status and shows a fixed alert instead of
        // the server's message.
        if(infoJsonObject.optString("error")!=null&&infoJsonObject.optString("error").equals("true")) {//error
            //unknown error
            BaseMethod.getAlertDialog("錯誤", "無法正常運作，請稍後再試");
        }
        else if(infoJsonObject.optString("status")==null||(infoJsonObject.optString("status")!=null&&infoJsonObject.optString("status").equals("0"))) {
            //status = 0  資料正確

            JSONObject loginInfoJsonObject = infoJsonObject.optJSONObject("info");


            String guestStatus = loginInfoJsonObject.optString("guest");
            // Only guest "0" counts as a member login; a missing or different value falls to the
            // guest branch.
            if(guestStatus!=null&&guestStatus.equals("0")){//正式會員登入
                AccountStore.saveLogin(loginInfoJsonObject.optString("account"), AccountType.ICAN_USER, (String)getInfo().get("info"));
            }
            else{
                AccountStore.saveLogin("GUEST", AccountType.GUEST,(String)getInfo().get("info"));
            }

            BaseMethod.fireNotification("afterLoginGuest", getInfo().get("info"));

        }
        else{
            BaseMethod.getAlertDialog("錯誤", infoJsonObject.optString("message"));
        }
    }
}
