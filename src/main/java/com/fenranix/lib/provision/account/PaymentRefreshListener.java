/*
 * Refresh button handler; each click asks the page to fetch the payment records again.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

class PaymentRefreshListener implements View.OnClickListener {

    final PaymentRecordPage page;

    PaymentRefreshListener(PaymentRecordPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.loadRecords();
    }
}
