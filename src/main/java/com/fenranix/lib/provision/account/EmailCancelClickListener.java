/*
 * Closes the email page through its onCloseClick when the cancel button shown in MODE_EDIT is
 * clicked.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

class EmailCancelClickListener implements View.OnClickListener {
    final EmailAccountView owner;
    EmailCancelClickListener(EmailAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.onCloseClick();
    }
}
