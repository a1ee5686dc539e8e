package com.fenranix.lib.provision.account;

import ui.menu.item.ItemHandler;

/**
 * Always passes the fixed value 853 to owner.selectCountry and does nothing else.
 */
class SelectMacauListener implements ItemHandler {
    final AccountVerifyPage owner;
    SelectMacauListener(AccountVerifyPage owner) {
        this.owner = owner;
    }
    @Override
    public void handle() {
        owner.selectCountry(853);
    }
}
