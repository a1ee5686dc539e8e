/*
 * Runs 500 ms after LoginPanel is built and shows a wait dialog, then hides it at once if
 * READ_PHONE_STATE is already granted. Without the permission it requests it with
 * REQUEST_SHOW_PROGRESS_PERMISSION and leaves the dialog showing. The panel's context must be an
 * Activity for the cast.
 */
package com.fenranix.lib.provision.login;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.ProvisionPage;

class ShowProgressTask implements Runnable {
    final LoginPanel panel;

    ShowProgressTask(LoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        BaseMethod.showProgressDialog("請稍候");

        if (ContextCompat.checkSelfPermission(panel.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) panel.getContext()), new String[]{Manifest.permission.READ_PHONE_STATE}, ProvisionPage.REQUEST_SHOW_PROGRESS_PERMISSION);
        } else {
            BaseMethod.hideProgressDialog();
        }
    }
}
