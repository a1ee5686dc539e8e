package com.fenranix.lib.provision.account;

import android.content.DialogInterface;

/**
 * Ignores which button was pressed and only calls owner.finishVerification.
 */
class SubmitClickListener implements DialogInterface.OnClickListener {
    final AccountVerifyPage owner;
    SubmitClickListener(AccountVerifyPage owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finishVerification();
    }
}
