/*
 * ConsumeRetryListener1 posts this delayed task 3000 ms after the second consume fails. It
 * consumes getCurrentPurchase() a final time and reports to ConsumeRetryListener2.
 */
package com.fenranix.lib.billing;

import com.fenranix.lib.BaseMethod;

class ConsumeRetryRunnable2 implements Runnable {
	final ConsumeRetryListener1 parent;

	ConsumeRetryRunnable2(ConsumeRetryListener1 parent) {
		this.parent = parent;
	}

	public void run() {
		BaseMethod.getInAppBilling().getBillingHelper().consumeAsync(BaseMethod.getInAppBilling().getCurrentPurchase(), new ConsumeRetryListener2(this));
	}
}
