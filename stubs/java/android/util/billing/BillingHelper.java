// Stand-in for the Google Play billing helper (android.util.billing): no store is reached. It answers
// UNPAID: setup succeeds, the inventory owns nothing, a purchase flow ends in a failure (response
// -1008, not a user cancel), and a held purchase can be consumed. Only a test's own call changes
// that: markPaid(sku) makes the next purchase flow of sku succeed, markOwned(sku, payload) puts a
// purchase of sku in the inventory, failConsumes(n) makes the next n consumes fail (response 6),
// failNextPurchase(response) ends the next purchase flow with that response, reset() forgets all.
// A purchase's signature is Base64(SHA-256(UTF-8 bytes of its purchase data)), standard alphabet
// with padding, no line breaks.
package android.util.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingHelper {

	public interface SetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(BillingResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface ConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, BillingResult result);
	}

	private static final String TAG = "BillingHelper";
	// products whose next purchase flow a test has paid for
	private static final Set<String> paid = new HashSet<String>();
	// purchases the account owns and has not consumed, by product id
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static int failingConsumes;
	private static int nextPurchaseResponse;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SetupFinishedListener setupListener;
	private boolean setupDone;
	private boolean consuming;

	public BillingHelper(Context context, String publicKey) {
		this.context = context;
		Log.i(TAG, "created, public key " + publicKey);
	}

	public static synchronized void markPaid(String sku) {
		paid.add(sku);
	}

	public static synchronized void markOwned(String sku, String developerPayload) {
		owned.put(sku, newPurchase(null, sku, developerPayload));
	}

	public static synchronized void failConsumes(int n) {
		failingConsumes = n;
	}

	public static synchronized void failNextPurchase(int response) {
		nextPurchaseResponse = response;
	}

	public static synchronized void reset() {
		paid.clear();
		owned.clear();
		failingConsumes = 0;
		nextPurchaseResponse = 0;
	}

	public void enableDebugLogging(boolean enable) {
		Log.i(TAG, "debug logging " + enable);
	}

	public void startSetup(final SetupFinishedListener listener) {
		Log.i(TAG, "startSetup");
		setupListener = listener;
		handler.post(new Runnable() {
			public void run() {
				setupDone = true;
				listener.onSetupFinished(new BillingResult(0, "Setup successful."));
			}
		});
	}

	/** Sets the logging and runs the setup again for the listener given last. */
	public void startSetup(boolean debug) {
		enableDebugLogging(debug);
		if (setupListener != null) startSetup(setupListener);
	}

	public boolean isConsuming() {
		return consuming;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		Log.i(TAG, "queryInventoryAsync");
		if (!setupDone) throw new IllegalStateException("Billing helper is not set up.");
		handler.post(new Runnable() {
			public void run() {
				Inventory inventory;
				synchronized (BillingHelper.class) {
					inventory = new Inventory(new HashMap<String, Purchase>(owned));
				}
				listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(final Activity act, final String sku, int requestCode, final PurchaseFinishedListener listener, final String extraData) {
		Log.i(TAG, "launchPurchaseFlow " + sku + " request " + requestCode + " payload " + extraData);
		handler.post(new Runnable() {
			public void run() {
				BillingResult result;
				Purchase purchase = null;
				synchronized (BillingHelper.class) {
					if (nextPurchaseResponse != 0) {
						result = new BillingResult(nextPurchaseResponse, "error: response " + nextPurchaseResponse);
						nextPurchaseResponse = 0;
					} else if (owned.containsKey(sku)) {
						result = new BillingResult(7, "Item Already Owned");
					} else if (paid.remove(sku)) {
						purchase = newPurchase(act.getPackageName(), sku, extraData);
						owned.put(sku, purchase);
						result = new BillingResult(0, "Success");
					} else {
						result = new BillingResult(-1008, "error: not paid");
					}
				}
				Log.i(TAG, "purchase of " + sku + ": " + result);
				listener.onPurchaseFinished(result, purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		Log.i(TAG, "consumeAsync " + purchase);
		consuming = true;
		handler.post(new Runnable() {
			public void run() {
				boolean held;
				boolean failing;
				synchronized (BillingHelper.class) {
					failing = failingConsumes > 0;
					if (failing) failingConsumes--;
					held = !failing && purchase != null && owned.get(purchase.getSku()) == purchase;
					if (held) owned.remove(purchase.getSku());
				}
				consuming = false;
				listener.onConsumeFinished(purchase, held ? new BillingResult(0, "Successful consume of sku " + purchase.getSku())
						: failing ? new BillingResult(6, "Error consuming") : new BillingResult(8, "Item not owned"));
			}
		});
	}

	private static Purchase newPurchase(String packageName, String sku, String developerPayload) {
		try {
			JSONObject data = new JSONObject();
			String token = UUID.randomUUID().toString();
			data.put("orderId", "GPA." + token.substring(0, 18));
			data.put("packageName", packageName != null ? packageName : "com.fenranix.wings");
			data.put("productId", sku);
			data.put("purchaseTime", System.currentTimeMillis());
			data.put("purchaseState", 0);
			data.put("developerPayload", developerPayload);
			data.put("purchaseToken", token);
			return new Purchase(sku, data.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
