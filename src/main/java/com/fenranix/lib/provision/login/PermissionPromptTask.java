/*
 * Shows a light-themed alert saying a permission is needed to log in. Its exit button goes to
 * ExitDialogClickListener and its request button to PermissionRequestClickListener, and both get
 * this task so they can reach the panel.
 */
package com.fenranix.lib.provision.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.fenranix.lib.ApiCallBack;

class PermissionPromptTask extends ApiCallBack
{
    final LoginPanel panel;

    PermissionPromptTask(LoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(panel.getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("需要獲取必要的權限才可進行登入");
        builder.setNegativeButton("離開", new ExitDialogClickListener(PermissionPromptTask.this));
        builder.setPositiveButton("獲取權限", new PermissionRequestClickListener(PermissionPromptTask.this));
        AlertDialog alertDialog = builder.create();
        // The window stays non-focusable while it is shown and takes the activity's system UI
        // visibility, and only then gets focus back, so the dialog opens with the same bar state
        // as the activity.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.show();
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(((Activity)panel.getContext()).getWindow().getDecorView().getSystemUiVisibility());
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
