/*
 * Receives the first consume result after a successful purchase. Success logs the result, marks
 * the product consumed and provisions with the PurchaseListener's stored arguments plus the
 * purchase data and signature. Failure logs the error, shows an alert and posts
 * ConsumeRetryRunnable1 to run 1000 ms later.
 */
package com.fenranix.lib.billing;

import android.util.billing.BillingResult;
import android.util.billing.BillingHelper.ConsumeFinishedListener;
import android.util.billing.Purchase;
import android.os.Handler;
import android.util.Log;

import com.fenranix.lib.provision.ProvisionPage;

class PurchaseConsumeListener implements ConsumeFinishedListener {
	final PurchaseListener parent;

	PurchaseConsumeListener(PurchaseListener parent) {
		this.parent = parent;
	}

	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		if(result.isSuccess()) {
			ProvisionPage.logResult(this.parent.productId, "success");
			ProvisionPage.markConsumed(this.parent.productId);
			ProvisionPage.provision(this.parent.provisionArg1, this.parent.provisionArg2, this.parent.provisionArg3, purchase.getPurchaseData(), purchase.getSignature(), this.parent.productId);
			Log.d("inAppBilling", "Consumption successful. Provisioning.");
		} else {
			ProvisionPage.logResult(this.parent.productId, "failure:" + result.getMessage());
			// The alert appears before the retry is scheduled, so the user sees this failure even
			// if a later retry succeeds.
			this.parent.manager.logError("Error while consuming: " + result);
			(new Handler()).postDelayed(new ConsumeRetryRunnable1(this), 1000L);
		}

	}
}
