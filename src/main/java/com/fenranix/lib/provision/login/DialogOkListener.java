/*
 * Handles the OK button of the alert built by VerifyFailDialogTask by firing afterFailedPurchase
 * with no data, whatever button index arrives.
 */
package com.fenranix.lib.provision.login;

import android.content.DialogInterface;

import com.fenranix.lib.BaseMethod;

class DialogOkListener implements DialogInterface.OnClickListener {
    final VerifyFailDialogTask owner;

    DialogOkListener(VerifyFailDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseMethod.fireNotification("afterFailedPurchase", null);
    }
}
