// Stand-in for the Google Play billing helper's purchase: product id, purchase data (JSON) and its
// signature, Base64(SHA-256(UTF-8 bytes of the purchase data)), as BillingHelper describes.
package android.util.billing;

import android.util.Base64;

import java.security.MessageDigest;

public class Purchase {
	private final String sku;
	private final String purchaseData;
	private final String signature;

	Purchase(String sku, String purchaseData) throws Exception {
		this.sku = sku;
		this.purchaseData = purchaseData;
		this.signature = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public String getSku() { return sku; }
	public String getPurchaseData() { return purchaseData; }
	public String getSignature() { return signature; }

	public String toString() { return "Purchase:" + purchaseData; }
}
