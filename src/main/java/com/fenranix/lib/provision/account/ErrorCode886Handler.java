package com.fenranix.lib.provision.account;

import ui.menu.item.ItemHandler;

/**
 * Always passes the fixed value 886 to owner.selectCountry and does nothing else.
 */
class ErrorCode886Handler implements ItemHandler {
    final AccountVerifyPage owner;
    ErrorCode886Handler(AccountVerifyPage owner) {
        this.owner = owner;
    }
    @Override
    public void handle() {
        owner.selectCountry(886);
    }
}
