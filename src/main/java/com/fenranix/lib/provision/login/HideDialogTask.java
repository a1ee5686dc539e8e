package com.fenranix.lib.provision.login;

/**
 * Posted 100 ms after hideLoadingDialog; it does nothing if no dialog exists.
 */
class HideDialogTask implements Runnable {
    final PaymentView paymentView;
    HideDialogTask(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void run() {
        if (paymentView.loadingDialog != null) {
            paymentView.loadingDialog.hide();
        }
    }
}
