/*
 * Opens an AccountVerifyPage in MODE_VERIFY over the owning PhoneAccountView, passing along that
 * page's context and accountInfo.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class PhoneAddClickListener implements View.OnClickListener {
    final PhoneAccountView owner;
    PhoneAddClickListener(PhoneAccountView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        AccountVerifyPage page = new AccountVerifyPage(owner.context, owner.accountInfo, AccountVerifyPage.MODE_VERIFY);
        BaseMethod.openView(owner, page);
    }
}
