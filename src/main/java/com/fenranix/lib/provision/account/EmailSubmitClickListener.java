/*
 * Forwards a click to the owner's submitEmail, which checks the typed address and posts it to the
 * server.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

class EmailSubmitClickListener implements View.OnClickListener {
    final EmailAccountView owner;
    EmailSubmitClickListener(EmailAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Submit button in MODE_VERIFY.
        owner.submitEmail();
    }
}
