/*
 * Opens an AccountVerifyPage in MODE_ATTACH over the owning PhoneAccountView, passing the same
 * context and accountInfo that the add button passes.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class PhoneChangeClickListener implements View.OnClickListener {
    final PhoneAccountView owner;
    PhoneChangeClickListener(PhoneAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        AccountVerifyPage view = new AccountVerifyPage(owner.context, owner.accountInfo, AccountVerifyPage.MODE_ATTACH);
        BaseMethod.openView(owner, view);
    }
}
