/*
 * Handles the register API reply that RegisterView listens for. It clears busy, hides the progress
 * dialog and parses the reply with ProvisionPage.parseResponse. It then either saves the new
 * account and fires afterRegister, or shows an error alert.
 */
package com.fenranix.lib.provision.login;

import android.util.Log;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.AccountType;
import com.fenranix.lib.provision.ProvisionPage;

import org.json.JSONObject;

class RegisterResponseCallback extends ApiCallBack {
    final RegisterView owner;

    RegisterResponseCallback(RegisterView registerView) {
        this.owner = registerView;
    }

    @Override
    public void run() {
        this.owner.busy = false;
        BaseMethod.hideProgressDialog();
        JSONObject response = ProvisionPage.parseResponse(getInfo());
        // Only an error field equal to "true" skips to the generic failure alert at the end; any
        // other value goes on to the status check.
        if (response.optString("error") == null || !response.optString("error").equals("true")) {
            // Status "0" means success. The account is saved as AccountType.ICAN_USER, using
            // info.account from the parsed reply and the raw info entry of getInfo(), and
            // afterRegister carries that same entry. Any other status shows the reply's own
            // message field.
            if (response.optString("status") == null || response.optString("status").equals("0")) {
                Log.w("provistion", "register status:" + response.optString("status"));
                AccountStore.saveAccount(response.optJSONObject("info").optString("account"), AccountType.ICAN_USER, (String) getInfo().get("info"));
                BaseMethod.fireNotification("afterRegister", getInfo().get("info"));
                return;
            }
            BaseMethod.getAlertDialog("錯誤", response.optString("message"));
            return;
        }
        BaseMethod.getAlertDialog("錯誤", "註冊發生異常，請稍後再試");
    }
}
