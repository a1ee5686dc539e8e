/*
 * Handles the account-login reply for a LoginForm. It clears the form's busy flag and progress
 * dialog, then shows an alert and stops on a null result, an error flag or a non-zero status.
 * Otherwise it stores the login, saves the remember and auto-login choices with the account,
 * starts an inventory query and fires "afterLoginAccount".
 */
package com.fenranix.lib.provision.login;

import android.util.Log;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.SdkDatabase;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.AccountType;
import com.fenranix.lib.provision.ProvisionPage;

import org.json.JSONObject;

class AccountLoginResultCallback extends ApiCallBack {

    final LoginForm form;

    AccountLoginResultCallback(LoginForm form) {
        this.form=form;
    }

    @Override
    public void run() {
        // The password is read from the field as it stands when the reply arrives.
        final String password = form.passwordField.getText().toString();
        String savedPassword = "";
        // Unless remember is ticked, an empty password is saved with the account.
        if (form.rememberChecked) {
            savedPassword = password;
        }

        form.busy=false;
        BaseMethod.hideProgressDialog();
        Log.w("provision", "after api");

        JSONObject json = ProvisionPage.parseResult(getInfo());

        if (json == null) {
            BaseMethod.getAlertDialog("錯誤", "無法登入，請稍後再試");
            return;
        }

        // optString returns "" rather than null for a missing key, so only the value "true" takes
        // this branch.
        if ((json.optString("error") != null) && (json.optString("error").length() > 0) && json.optString("error").equals("true")) {
            BaseMethod.getAlertDialog("錯誤", "登入發生異常，請稍後再試");
            return;
        }

        // A missing status reads as "", which is not "0", so it also shows the server message.
        if ((json.optString("status") != null) && (!json.optString("status").equals("0"))) {
            Log.e("provision", "guest status:" + json.optString("status"));
            BaseMethod.getAlertDialog("錯誤", json.optString("message"));
            return;

        }

        final String account = json.optJSONObject("info").optString("account");

        AccountStore.setLoginAccount(account, AccountType.ICAN_USER, getInfo().get("info"));

        SdkDatabase.getInstance(form.context).setSavePassword(form.rememberChecked);
        SdkDatabase.getInstance(form.context).setAutoLogin(form.autoLoginChecked);
        SdkDatabase.getInstance(form.context).saveAccount(account, savedPassword);

        BaseMethod.showLoginMessage();

        // Any exception from starting the inventory query is swallowed, so the notification below
        // still fires.
        try {
            BaseMethod.getInAppBilling().getBillingHelper().queryInventoryAsync(BaseMethod.getInAppBilling().queryListener);
        }catch(Exception e){

        }

        BaseMethod.fireNotification("afterLoginAccount", getInfo().get("info"));
    }
}
