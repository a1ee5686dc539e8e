/*
 * Country option handler that sets the verify page's dialing code to 60, which also updates the
 * country label.
 */
package com.fenranix.lib.provision.account;

import dialog.list.option.OptionListener;

class SelectMalaysiaListener implements OptionListener {

    final AccountVerifyPage page;

    SelectMalaysiaListener(AccountVerifyPage page) {
        this.page = page;
    }

    @Override
    public void onSelected() {
        page.selectCountry(60);
    }
}
