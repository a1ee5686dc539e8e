package com.fenranix.lib.provision.account;

import android.view.View;

class PaymentRefreshListener implements View.OnClickListener {

    final PaymentRecordPage page;

    PaymentRefreshListener(PaymentRecordPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Reloads the payment records through the page's hideKeyboard.
        page.hideKeyboard();
    }
}
