package com.fenranix.lib.provision.account;

import ui.menu.item.ItemHandler;

/**
 * Always passes the fixed value 886 to owner.selectCountry and does nothing else.
 */
class SelectTaiwanListener implements ItemHandler {
    final AccountVerifyPage owner;
    SelectTaiwanListener(AccountVerifyPage owner) {
        this.owner = owner;
    }
    @Override
    public void handle() {
        owner.selectCountry(886);
    }
}
