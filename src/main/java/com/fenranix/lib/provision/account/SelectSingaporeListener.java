/*
 * Country option handler that sets the verify page's dialing code to 65, which also updates the
 * country label.
 */
package com.fenranix.lib.provision.account;

import dialog.list.option.OptionListener;

class SelectSingaporeListener implements OptionListener {

    final AccountVerifyPage page;

    SelectSingaporeListener(AccountVerifyPage page) {
        this.page = page;
    }

    @Override
    public void onSelected() {
        page.selectCountry(65);
    }
}
