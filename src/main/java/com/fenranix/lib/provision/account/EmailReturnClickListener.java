package com.fenranix.lib.provision.account;

import android.view.View;

class EmailReturnClickListener implements View.OnClickListener {
    final EmailAccountView owner;
    EmailReturnClickListener(EmailAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // busy is set first, so only the first tap goes back.
        if(!owner.busy) {
            owner.busy = true;
            owner.onBackClick();
        }
    }
}
