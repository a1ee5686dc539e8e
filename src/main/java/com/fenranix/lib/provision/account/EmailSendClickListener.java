/*
 * Sends the typed address for verification through the owner's sendVerification; the MODE_ADD send
 * button uses it.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

class EmailSendClickListener implements View.OnClickListener {
    final EmailAccountView owner;
    EmailSendClickListener(EmailAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.sendVerification();
    }
}
