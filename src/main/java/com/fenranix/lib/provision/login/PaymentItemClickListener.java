/*
 * Opens a payment method's link in a WebPageView added beside the payment page, after handing the
 * page to BaseMethod.applyAnimation.
 */
package com.fenranix.lib.provision.login;

import android.view.View;
import android.view.ViewGroup;

import com.fenranix.lib.BaseMethod;

class PaymentItemClickListener implements View.OnClickListener {
    final PaymentView paymentView;
    final String link;

    PaymentItemClickListener(PaymentView paymentView, String link) {
        this.paymentView = paymentView;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // busy keeps a second tap from opening another page; it is not reset here.
        if (!paymentView.busy) {
            paymentView.busy = true;
            BaseMethod.applyAnimation(paymentView, -paymentView.screenWidth, 0, 300, "afterLeavePaymentView");
            WebPageView webPageView = new WebPageView(paymentView.context, link, false);
            webPageView.setIs3rd(true);
            ((ViewGroup) paymentView.getParent()).addView(webPageView);
        }
    }
}
