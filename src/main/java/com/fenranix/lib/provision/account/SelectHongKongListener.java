package com.fenranix.lib.provision.account;

import ui.menu.item.ItemHandler;

/**
 * Always passes the fixed value 852 to owner.selectCountry and does nothing else.
 */
class SelectHongKongListener implements ItemHandler {
    final AccountVerifyPage owner;
    SelectHongKongListener(AccountVerifyPage owner) {
        this.owner = owner;
    }
    @Override
    public void handle() {
        owner.selectCountry(852);
    }
}
