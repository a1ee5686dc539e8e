package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.AccountType;

class AccountLoginCallback2 extends ApiCallBack {
    final LoginPanel panel;
    final String account;

    AccountLoginCallback2(LoginPanel panel, String account) {
        this.panel = panel;
        this.account = account;
    }

    @Override
    public void run() {
        // Saves under the account captured when the request was made, not under anything read from
        // the response.
        AccountStore.saveLogin(account, AccountType.ICAN_USER, (String) getInfo().get("info"));
        BaseMethod.showLoginMessage();

        // A failure in the purchase check is only logged, so the login notification below still
        // fires.
        try{
            BaseMethod.getInAppBilling().getHelper().checkPurchases(BaseMethod.getInAppBilling().purchaseListener);
        }
        catch(Exception e){
            e.printStackTrace();
        }


        BaseMethod.fireNotification("afterLoginAccount", getInfo().get("info"));

    }
}
