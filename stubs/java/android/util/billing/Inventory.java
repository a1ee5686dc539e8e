// Stand-in for the Google Play billing helper's inventory: the owned, unconsumed purchases by product id.
package android.util.billing;

import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = purchases;
	}

	public boolean hasPurchase(String sku) { return purchases.containsKey(sku); }
	public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
