/*
 * Runs on the bind-result notification registered by BindAccountView.showBindView. It first clears
 * the page's busy flag and the progress dialog, then branches on the error and status fields of
 * the parsed result.
 */
package com.fenranix.lib.provision.login;

import android.util.Log;
import android.widget.Toast;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.AccountType;
import com.fenranix.lib.provision.ProvisionManager;

import org.json.JSONObject;

/**
 * Processes the response to an account binding request.
 *
 * Error messages are shown in an alert dialog.
 * On success, the account is saved, a toast is shown and the
 * AccountBindNotifier is posted after a delay.
 */
class BindResponseCallback extends ApiCallBack {

    final BindAccountView owner;

    BindResponseCallback(BindAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // busy is cleared before parsing, so every branch, error or success, lets the submit
        // button work again.
        owner.busy = false;

        BaseMethod.hideProgressDialog();
        JSONObject jObj = ProvisionManager.parseResult(getInfo());

        if (jObj.optString("error") != null
                &&  jObj.optString("error").equals("true")) {
            BaseMethod.getAlertDialog("錯誤", "無法正常運作，請稍後再試");


        } else {
            // optString returns an empty string for a missing key, so a reply without status takes
            // this error branch; only "0" counts as success.
            if (jObj.optString("status") != null
                    && !jObj.optString("status").equals("0")) {
                Log.e("provistion", "bind status:" + jObj.optString("status"));

                BaseMethod.getAlertDialog("錯誤", jObj.optString("message"));


            } else { // 綁定成功，儲存帳號資料

                Log.w("provistion", "bind status:" + jObj.optString("status"));


                // The account name comes from the parsed info object, while the third argument is
                // the raw info value from getInfo, which AccountBindNotifier later fires with
                // afterAccountBind.
                AccountStore.saveAccount(
                        jObj.optJSONObject("info")
                                .optString("account"),
                        AccountType.ICAN_USER,
                        (String)getInfo().get("info")
                );

                Toast.makeText(owner.getContext(), "綁定成功", Toast.LENGTH_LONG)
                     .show();



                // 延遲後發出綁定完成通知
                owner.handler.postDelayed(new AccountBindNotifier(this), 500);

            }
        }
    }
}
