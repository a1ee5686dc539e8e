/*
 * Callback for the third and last consume attempt. Success provisions exactly as the earlier
 * attempts do. Failure gives up and fires the consume_failed_3times notification without
 * scheduling any further retry.
 */
package com.fenranix.lib.billing;

import android.util.billing.BillingResult;
import android.util.billing.BillingHelper.ConsumeFinishedListener;
import android.util.billing.Purchase;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.ProvisionPage;

class ConsumeRetryListener2 implements ConsumeFinishedListener {
	final ConsumeRetryRunnable2 parent;

	ConsumeRetryListener2(ConsumeRetryRunnable2 parent) {
		this.parent = parent;
	}

	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		if(result.isSuccess()) {
			// Five parent hops reach the PurchaseListener: ConsumeRetryRunnable2,
			// ConsumeRetryListener1, ConsumeRetryRunnable1, PurchaseConsumeListener, then
			// PurchaseListener.
			ProvisionPage.logResult(this.parent.parent.parent.parent.parent.productId, "success");
			ProvisionPage.markConsumed(this.parent.parent.parent.parent.parent.productId);
			ProvisionPage.provision(this.parent.parent.parent.parent.parent.provisionArg1, this.parent.parent.parent.parent.parent.provisionArg2, this.parent.parent.parent.parent.parent.provisionArg3, purchase.getPurchaseData(), purchase.getSignature(), this.parent.parent.parent.parent.parent.productId);
		} else {
			ProvisionPage.logResult(this.parent.parent.parent.parent.parent.productId, "failure:" + result.getMessage());
			// The three attempts counted here are the first consume, the retry after 1000 ms and
			// the retry after 3000 ms.
			BaseMethod.fireNotification("consume_failed_3times", null);
		}

	}
}
