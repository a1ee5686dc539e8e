/*
 * Calls the owner's sendVerification when the MODE_EDIT confirm button is clicked, the same path
 * the MODE_ADD send button takes.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

class EmailVerifyClickListener implements View.OnClickListener {
    final EmailAccountView owner;
    EmailVerifyClickListener(EmailAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.sendVerification();
    }
}
