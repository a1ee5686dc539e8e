/*
 * PurchaseConsumeListener posts this delayed task 1000 ms after a failed consume. It consumes
 * getCurrentPurchase() again and reports the result to ConsumeRetryListener1.
 */
package com.fenranix.lib.billing;

import com.fenranix.lib.BaseMethod;

class ConsumeRetryRunnable1 implements Runnable {
	final PurchaseConsumeListener parent;

	ConsumeRetryRunnable1(PurchaseConsumeListener parent) {
		this.parent = parent;
	}

	public void run() {
		BaseMethod.getInAppBilling().getBillingHelper().consumeAsync(BaseMethod.getInAppBilling().getCurrentPurchase(), new ConsumeRetryListener1(this));
	}
}
