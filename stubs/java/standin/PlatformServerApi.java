package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform server: verifies the SDK's login session against the stand-in SDK
 * server's sessions and hands out a fresh ticket (login_verify), and gives each purchase a new
 * order id, recording the order (order_id). State is kept in memory.
 * Replies: {"status":"0","data":{...}} on success, {"status":"1","message":"..."} on failure.
 */
public class PlatformServerApi {

	/** The name of the SDK whose logins this server verifies (userinfo.login_sdk_name). */
	public static final String LOGIN_SDK_NAME = "ican";

	private final SdkServerApi sdk;
	private long counter = 0;

	/** Every ticket handed out, ticket -> user_id. */
	public final Map<String, String> tickets = Collections.synchronizedMap(new HashMap<String, String>());
	/** Every order recorded, in order: the request's params plus "order_id". */
	public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public PlatformServerApi(SdkServerApi sdk) {
		this.sdk = sdk;
	}

	public synchronized String handle(String name, Map<String, String> params) {
		if ("login_verify".equals(name)) {
			return loginVerify(params);
		} else if ("order_id".equals(name)) {
			return orderId(params);
		}
		return fail("unknown request " + name);
	}

	private String loginVerify(Map<String, String> params) {
		String session = params.get("session");
		if (session == null || session.isEmpty()) {
			return fail("no session");
		}
		Map<String, String> account = sdk.findSession(session);
		if (account == null) {
			return fail("unknown session");
		}
		String userId = account.get("user_id");
		String ticket = "T" + System.currentTimeMillis() + "-" + (++counter);
		tickets.put(ticket, userId);
		return StandInServer.json(StandInServer.map("status", "0", "data", StandInServer.map(
				"user_id", userId,
				"login_sdk_name", LOGIN_SDK_NAME,
				"ticket", ticket,
				"userType", "1".equals(account.get("guest")) ? "0" : "1")));
	}

	private String orderId(Map<String, String> params) {
		String productId = params.get("product_id");
		if (productId == null || productId.isEmpty()) {
			return fail("no product_id");
		}
		String orderId = System.currentTimeMillis() + String.format("%04d", ++counter);
		Map<String, String> order = new HashMap<String, String>(params);
		order.put("order_id", orderId);
		orders.add(order);
		// The game's price of the product is the one the SDK server's records and products show.
		sdk.prices.put(productId, params.get("amount"));
		return StandInServer.json(StandInServer.map("status", "0", "message", "order created", "data", StandInServer.map(
				"order_id", orderId,
				"relpid", productId)));
	}

	private static String fail(String message) {
		return StandInServer.json(StandInServer.map("status", "1", "message", message));
	}
}
