/*
 * Handles the permission prompt's exit button. It hides the shared progress dialog, then closes
 * the game proxy, which ends the login flow.
 */
package com.fenranix.lib.provision.login;

import android.content.DialogInterface;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.GameProxy;

class ExitDialogClickListener implements DialogInterface.OnClickListener
{
    final PermissionPromptTask task;

    ExitDialogClickListener(PermissionPromptTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        BaseMethod.hideProgressDialog();
        GameProxy.close();
    }
}
