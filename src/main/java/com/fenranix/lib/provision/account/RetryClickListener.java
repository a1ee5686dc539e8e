/*
 * Click handler for a failed record's retry cell; it keeps the row index fixed when the row was
 * built and passes it to resendRecord.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final PaymentRecordPage page;
    final int position;

    RetryClickListener(PaymentRecordPage page, int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        page.resendRecord(position);
    }
}
