/*
 * Hides the page's loading dialog at once when paymentView_loadEnd arrives, keeping the dialog for
 * later reuse.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;

class LoadEndCallBack extends ApiCallBack {

    final PaymentView paymentView;
    LoadEndCallBack(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        if (paymentView.loadingDialog != null) {
            paymentView.loadingDialog.hide();

        }
    }
}
