/*
 * Handles the prompt's request button. If READ_PHONE_STATE is not yet granted, it asks the
 * activity for it under the REQUEST_PHONE_STATE code, so the answer arrives in the activity's
 * permission-result callback. If it is already granted, it only hides the progress dialog.
 */
package com.fenranix.lib.provision.login;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.PermissionConstants;

class PermissionRequestClickListener implements DialogInterface.OnClickListener
{
    final PermissionPromptTask task;

    PermissionRequestClickListener(PermissionPromptTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The panel's context is cast to Activity for the request, so the panel must sit in an
        // Activity.
        if (ContextCompat.checkSelfPermission(task.panel.getContext(),Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions((Activity) task.panel.getContext(), new String[]{Manifest.permission.READ_PHONE_STATE},PermissionConstants.REQUEST_PHONE_STATE);
        else
            BaseMethod.hideProgressDialog();
    }
}
