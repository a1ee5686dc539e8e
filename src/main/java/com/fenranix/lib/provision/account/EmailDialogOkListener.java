/*
 * When the confirmation dialog's button is pressed, opens the verify page through the
 * EmailAccountView that owns the callback which built the dialog.
 */
package com.fenranix.lib.provision.account;

import android.content.DialogInterface;

class EmailDialogOkListener implements DialogInterface.OnClickListener {
    final EmailSendResultCallBack owner;
    EmailDialogOkListener(EmailSendResultCallBack owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.openVerifyView();
    }
}
