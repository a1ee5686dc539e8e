/*
 * When the AccountPage is not busy, a click opens the payment record page if host.message is null
 * and marks the host busy; otherwise it shows that message in an alert and leaves busy unchanged.
 */
package com.fenranix.lib.provision.account;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class OpenPaymentOrAlertListener implements View.OnClickListener {

    final AccountPage host;

    OpenPaymentOrAlertListener(AccountPage host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!host.busy) {
            if (host.message == null) {
                host.busy = true;
                BaseMethod.openView(host, new PaymentRecordPage(host.context));
            } else {
                BaseMethod.getAlertDialog("訊息", host.message);
            }
        }
    }
}
