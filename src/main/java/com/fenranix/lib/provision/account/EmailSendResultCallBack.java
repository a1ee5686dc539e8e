/*
 * Handles the server's reply to sendVerification. Status "0" shows a confirmation dialog whose
 * button opens the verify page; anything else shows the server's message in an error dialog.
 */
package com.fenranix.lib.provision.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

import org.json.JSONException;
import org.json.JSONObject;

class EmailSendResultCallBack extends ApiCallBack {
    final EmailAccountView owner;
    EmailSendResultCallBack(EmailAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        String json = (String) getInfo().get("info");
        try {
            JSONObject res = new JSONObject(json);
            String status = res.optString("status");
            if(status != null && status.equals("0")) {
                AlertDialog dialog = new AlertDialog.Builder(owner.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("請至信箱收取驗證信").setPositiveButton("確定", new EmailDialogOkListener(this)).create();
                // The window is made non-focusable before show and focusable again only after the
                // activity's system UI visibility is copied onto it, so the dialog's window takes
                // the activity's flags before it can take focus.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                // context must be an Activity for this cast.
                dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) owner.context).getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }else{
                String message = res.optString("message");
                BaseMethod.getAlertDialog("錯誤", message);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON only prints the stack trace, and no dialog appears.
            e.printStackTrace();
        }
    }
}
