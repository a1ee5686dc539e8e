/*
 * Receives the outcome of a purchase flow started by purchaseProduct. It stores that request's
 * product id, failure message key and provisioning arguments so the consume and retry chain can
 * read them through parent links. A failure clears the current purchase and fires a notification;
 * a success stores the purchase and starts consuming it.
 */
package com.fenranix.lib.billing;

import android.util.billing.BillingResult;
import android.util.billing.Purchase;
import android.util.billing.BillingHelper.PurchaseFinishedListener;
import android.util.Log;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.ProvisionPage;

class PurchaseListener implements PurchaseFinishedListener {
	final PurchaseManager manager;
	final String productId;
	final String failureMessageKey;
	final String provisionArg1;
	final String provisionArg2;
	final String provisionArg3;

	PurchaseListener(PurchaseManager manager, String productId, String failureMessageKey, String provisionArg1, String provisionArg2, String provisionArg3) {
		this.manager = manager;
		this.productId = productId;
		this.failureMessageKey = failureMessageKey;
		this.provisionArg1 = provisionArg1;
		this.provisionArg2 = provisionArg2;
		this.provisionArg3 = provisionArg3;
	}

	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		// Results are ignored when the manager has no billing helper.
		if(this.manager.billingHelper != null) {
			if(result.isFailure()) {
				ProvisionPage.logPurchaseResult(this.productId, "failure:" + result.getMessage());
				Log.d("inAppBilling", "Error purchasing: " + result);
				this.manager.currentPurchase = null;
				Log.e("BillingLog", "============error code: " + result.getResponse());
				// Responses -1005 and 1 count as a cancel and fire afterCancelPurchase. Any other
				// failure code fires afterFailedPurchase, then purchaseFailed with the stored
				// message key.
				if(result.getResponse() != -1005 && result.getResponse() != 1) {
					BaseMethod.fireNotification("afterFailedPurchase", null);
					BaseMethod.fireNotification("inAppBilling_purchaseFailed", this.failureMessageKey);
				} else {
					BaseMethod.fireNotification("afterCancelPurchase", null);
				}
			} else {
				ProvisionPage.logPurchaseResult(this.productId, "success");
				// The purchase is stored here because consumeAsync below, and both retries, take
				// their purchase from getCurrentPurchase() on BaseMethod.getInAppBilling() rather
				// than from this parameter.
				this.manager.currentPurchase = purchase;
				BaseMethod.paymentLoading();
				ProvisionPage.recordProduct(this.productId);
				BaseMethod.getInAppBilling().getBillingHelper().consumeAsync(BaseMethod.getInAppBilling().getCurrentPurchase(), new PurchaseConsumeListener(this));
			}
		}

	}
}
