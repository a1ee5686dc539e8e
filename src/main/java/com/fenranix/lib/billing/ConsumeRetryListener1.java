/*
 * Callback for the second consume attempt after a purchase. Success logs the result, marks the
 * product consumed and provisions with the original request's arguments. Failure schedules a third
 * attempt 3000 ms later on a new Handler.
 */
package com.fenranix.lib.billing;

import android.util.billing.BillingResult;
import android.util.billing.BillingHelper.ConsumeFinishedListener;
import android.util.billing.Purchase;
import android.os.Handler;

import com.fenranix.lib.provision.ProvisionPage;

class ConsumeRetryListener1 implements ConsumeFinishedListener {
	final ConsumeRetryRunnable1 parent;

	ConsumeRetryListener1(ConsumeRetryRunnable1 parent) {
		this.parent = parent;
	}

	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		if(result.isSuccess()) {
			// Three parent hops reach the original PurchaseListener: ConsumeRetryRunnable1, then
			// PurchaseConsumeListener, then PurchaseListener, which holds the product id and
			// provisioning arguments.
			ProvisionPage.logResult(this.parent.parent.parent.productId, "success");
			ProvisionPage.markConsumed(this.parent.parent.parent.productId);
			ProvisionPage.provision(this.parent.parent.parent.provisionArg1, this.parent.parent.parent.provisionArg2, this.parent.parent.parent.provisionArg3, purchase.getPurchaseData(), purchase.getSignature(), this.parent.parent.parent.productId);
		} else {
			ProvisionPage.logResult(this.parent.parent.parent.productId, "failure:" + result.getMessage());
			(new Handler()).postDelayed(new ConsumeRetryRunnable2(this), 3000L);
		}

	}
}
