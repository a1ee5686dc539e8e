/*
 * Handles the result of logging in with the account saved in SdkDatabase. A refused login clears
 * busy and shows an alert. A successful one saves the login under the account name passed in,
 * shows the login message, starts a billing inventory query and fires "afterLoginAccount" with the
 * raw "info" entry.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.AccountType;
import com.fenranix.lib.provision.ProvisionPage;

import org.json.JSONObject;

class StoredLoginResultCallback extends ApiCallBack {
    final LoginPanel panel;
    final String account;

    StoredLoginResultCallback(LoginPanel panel, String account) {
        this.panel = panel;
        this.account = account;
    }

    @Override
    public void run() {
        // A refused login (error or a non-zero status) is shown and not reported to the game.
        JSONObject json = ProvisionPage.parseResult(getInfo());
        if (json.optString("error").equals("true") || !json.optString("status").equals("0")) {
            panel.busy = false;
            // An error response gets fixed text; otherwise the server's message is shown, so
            // status "3" with message X shows X.
            BaseMethod.getAlertDialog("錯誤", json.optString("error").equals("true") ? "登入發生異常，請稍後再試" : json.optString("message"));
            return;
        }
        AccountStore.saveLogin(account, AccountType.ICAN_USER, (String) getInfo().get("info"));
        BaseMethod.showLoginMessage();

        // A billing failure is only printed, so "afterLoginAccount" still fires after it.
        try{
            BaseMethod.getInAppBilling().getBillingHelper().queryInventoryAsync(BaseMethod.getInAppBilling().queryListener);
        }
        catch(Exception e){
            e.printStackTrace();
        }


        BaseMethod.fireNotification("afterLoginAccount", getInfo().get("info"));

    }
}
