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
        final String t1 = form.passwordField.getText().toString();
        String t2 = "";
        if (form.rememberChecked) {
            t2 = t1;
        }

        form.busy=false;
        BaseMethod.hideProgressDialog();
        Log.w("provision", "after api");

        JSONObject json = ProvisionPage.parseResult(getInfo());

        if (json == null) {
            BaseMethod.getAlertDialog("錯誤", "無法登入，請稍後再試");
            return;
        }

        if ((json.optString("error") != null) && (json.optString("error").length() > 0) && json.optString("error").equals("true")) {
            BaseMethod.getAlertDialog("錯誤", "登入發生異常，請稍後再試");
            return;
        }

        if ((json.optString("status") != null) && (!json.optString("status").equals("0"))) {
            Log.e("provision", "guest status:" + json.optString("status"));
            BaseMethod.getAlertDialog("錯誤", json.optString("message"));
            return;

        }

        final String tt9 = json.optJSONObject("info").optString("account");

        AccountStore.setLoginAccount(tt9, AccountType.ICAN_USER, (String) (getInfo().get("info")));

        SdkDatabase.getInstance(form.context8).setSavePassword(form.rememberChecked);
        SdkDatabase.getInstance(form.context8).setAutoLogin(form.autoLoginChecked);
        SdkDatabase.getInstance(form.context8).saveAccount(tt9, t2);

        BaseMethod.showLoginMessage();

        try {
            BaseMethod.getInAppBilling().getBillingHelper().queryInventoryAsync(BaseMethod.getInAppBilling().queryListener);
        }catch(Exception e){

        }

        BaseMethod.fireNotification("afterLoginAccount", getInfo().get("info"));
    }
}
