/*
 * Opens an EmailAccountView in MODE_EDIT with no initial address over the owning MailVerifyView.
 * Busy is set first and not cleared here, so repeated taps open only one page.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class MailVerifyClickListener implements View.OnClickListener {
    final MailVerifyView owner;
    MailVerifyClickListener(MailVerifyView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if(!owner.busy) {
            owner.busy = true;
            String email = null;
            EmailAccountView emailView = new EmailAccountView(owner.context, email, EmailAccountView.MODE_EDIT);
            BaseMethod.openView(owner, emailView);
        }
    }
}
