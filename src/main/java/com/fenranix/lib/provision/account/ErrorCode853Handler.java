package com.fenranix.lib.provision.account;

import ui.menu.item.ItemHandler;

/**
 * Always passes the fixed value 853 to owner.selectCountry and does nothing else.
 */
class ErrorCode853Handler implements ItemHandler {
    final AccountVerifyPage owner;
    ErrorCode853Handler(AccountVerifyPage owner) {
        this.owner = owner;
    }
    @Override
    public void handle() {
        owner.selectCountry(853);
    }
}
