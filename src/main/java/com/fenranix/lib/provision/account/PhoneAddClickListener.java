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
        // Opens AccountVerifyPage in MODE_VERIFY with the owner's context and accountInfo.
        int index = AccountVerifyPage.MODE_VERIFY;
        AccountVerifyPage page = new AccountVerifyPage(owner.context, owner.accountInfo, index);
        BaseMethod.openView(owner, page);
    }
}
