package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.json;
import static standin.StandInServer.map;

/**
 * Stand-in for the SDK's account/payment server: guest, account and Facebook login, register and
 * bind, the payment channel list, Google Play receipt verification and payment records, member
 * info, e-mail and phone verification, role creation. Everything is kept in memory and every
 * answer is computed from the request. Replies are JSON with "status":"0" on success and a
 * "message" otherwise; the api names, parameters and replies are listed in notes/SDK_API.md.
 * Receipts are checked with the billing stand-in's rule: signature = Base64(SHA-256(purchase data)).
 */
public class SdkServerApi {

	static class Account {
		String name;
		String password;
		String userId;
		boolean guest;
		String facebookId;
		String mobile;
		int country;
		boolean mobileAuth;
		String email;
		boolean emailAuth;
		final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> guestsByUdid = new HashMap<String, Account>();
	private final Map<String, Account> sessions = new HashMap<String, Account>();
	private final Set<String> usedPurchaseTokens = new HashSet<String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String[]> mailCodes = new HashMap<String, String[]>();
	private final Map<String, String> mailLinks = new HashMap<String, String>();
	/** Roles created: game_id, account, account_id. */
	public final List<Map<String, Object>> roles = new ArrayList<Map<String, Object>>();
	/** The server's price list: product id -> amount (used by products, Fetnet info and records). */
	public final Map<String, String> prices = new LinkedHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 10001;

	public synchronized String handle(String api, Map<String, String> p) {
		switch (api) {
			case "api_sdkuser_login_guest": return loginGuest(p);
			case "api_sdkuser_login_facebook": return loginFacebook(p);
			case "api_sdkuser_login_account": return loginAccount(p);
			case "api_sdkuser_regbind_register": return register(p);
			case "api_sdkuser_regbind_bind": return bind(p);
			case "api_sdkpayment_verify":
			case "api_sdkpayment_resend": return verify(p);
			case "pay3rd": return thirdPartyPage(p);
			case "email_confirm": return confirmEmail(p);
			case "service":
				return "<html><head><meta charset=\"utf-8\"><title>客服中心</title></head><body><h3>客服中心</h3>"
						+ "<p>遊戲 " + html(p.get("game_id")) + " 的問題請在此留言。</p></body></html>";
		}
		Account a = sessions.get(p.get("session"));
		if (a == null) {
			return fail("10", "請重新登入");
		}
		switch (api) {
			case "api_paymentlist": return paymentList(p);
			case "api_sdkpayment_status": return ok("可使用 Google Play 儲值");
			case "api_fetnet_product": return fetnetProduct(p);
			case "api_sdkuser_info":
				return json(map("status", "0", "data", map("mobile", mobileInfo(a), "email", emailInfo(a))));
			case "api_sdkpayment_products": return products();
			case "api_sdkpayment_records": return json(map("status", "0", "data", a.records));
			case "api_sdkuser_email_auth": return json(map("status", "0", "data", map("email", emailInfo(a))));
			case "api_sdkuser_email": return submitEmail(a, p);
			case "api_sdkuser_mobile_code": return sendCode(p);
			case "api_sdkuser_mobile_verify": return verifyMobile(a, p);
			case "api_sdkuser_role": return createRole(a, p);
		}
		return fail("99", "不支援的請求：" + api);
	}

	/** The session's account as "user_id", "account" and "guest" ("1" guest, "0" member), or null. */
	public synchronized Map<String, String> findSession(String session) {
		Account a = sessions.get(session);
		if (a == null) {
			return null;
		}
		Map<String, String> m = new HashMap<String, String>();
		m.put("user_id", a.userId);
		m.put("account", a.name);
		m.put("guest", a.guest ? "1" : "0");
		return m;
	}

	/** The last verification code texted to this mobile number, or null. */
	public synchronized String lastCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** The verification link last mailed to this address, or null. */
	public synchronized String lastMailLink(String email) {
		return mailLinks.get(email);
	}

	// ---- login family

	private Account newAccount(String name, String password, boolean guest) {
		Account a = new Account();
		a.userId = String.valueOf(nextUserId++);
		a.name = name != null ? name : "guest_" + a.userId;
		a.password = password;
		a.guest = guest;
		accounts.put(a.name, a);
		return a;
	}

	/** A new session for the account, answered the way every login-family request is. */
	private String login(Account a, String session, String message) {
		if (session == null) {
			session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, a);
		}
		return json(map("status", "0", "message", message, "session", session,
				"info", map("account", a.name, "guest", a.guest ? "1" : "0", "user_id", a.userId)));
	}

	private String loginGuest(Map<String, String> p) {
		String udid = p.get("udid");
		if (empty(udid)) {
			return fail("1", "無法取得裝置識別碼");
		}
		Account a = guestsByUdid.get(udid);
		if (a == null) {
			a = newAccount(null, null, true);
			guestsByUdid.put(udid, a);
		}
		return login(a, null, "登入成功");
	}

	private String loginFacebook(Map<String, String> p) {
		String fbId = p.get("facebook_id");
		if (empty(fbId) || empty(p.get("access_token"))) {
			return fail("1", "Facebook 登入失敗");
		}
		Account a = null;
		for (Account x : accounts.values()) {
			if (fbId.equals(x.facebookId)) {
				a = x;
			}
		}
		if (a == null) {
			a = newAccount("fb_" + fbId, null, false);
			a.facebookId = fbId;
		}
		return login(a, null, "登入成功");
	}

	private String loginAccount(Map<String, String> p) {
		Account a = accounts.get(p.get("account"));
		if (a == null || a.password == null || !a.password.equals(p.get("password"))) {
			return fail("2", "帳號或密碼錯誤");
		}
		return login(a, null, "登入成功");
	}

	private String checkNewAccount(Map<String, String> p) {
		if (empty(p.get("account")) || empty(p.get("password"))) {
			return fail("1", "請輸入帳號及密碼");
		}
		if (accounts.containsKey(p.get("account"))) {
			return fail("3", "此帳號已被註冊");
		}
		return null;
	}

	private String register(Map<String, String> p) {
		String refused = checkNewAccount(p);
		if (refused != null) {
			return refused;
		}
		return login(newAccount(p.get("account"), p.get("password"), false), null, "註冊成功");
	}

	/** The session's guest becomes the named account, keeping its user id and session. */
	private String bind(Map<String, String> p) {
		Account a = sessions.get(p.get("session"));
		if (a == null || !a.guest) {
			return fail("4", "此帳號無法綁定");
		}
		String refused = checkNewAccount(p);
		if (refused != null) {
			return refused;
		}
		accounts.remove(a.name);
		a.name = p.get("account");
		a.password = p.get("password");
		a.guest = false;
		accounts.put(a.name, a);
		return login(a, p.get("session"), "綁定成功");
	}

	// ---- payment

	private String paymentList(Map<String, String> p) {
		List<Object> list = new ArrayList<Object>();
		String[][] channels = {{"card", "信用卡儲值"}, {"store", "超商代碼繳費"}};
		for (String[] c : channels) {
			String link = System.getProperty("sdk_server", "") + "pay3rd?channel=" + c[0]
					+ "&session=" + enc(p.get("session")) + "&user_id=" + enc(p.get("user_id"))
					+ "&server_id=" + enc(p.get("server_id")) + "&role_id=" + enc(p.get("role_id"))
					+ "&product_id=" + enc(p.get("product_id"));
			list.add(map("name", c[1], "link", link));
		}
		return json(map("status", "0", "paymentlist", list));
	}

	/** The third-party channel's page: names the order; nothing is charged here. */
	private String thirdPartyPage(Map<String, String> p) {
		String product = p.get("product_id");
		String price = prices.get(product);
		return "<html><head><meta charset=\"utf-8\"><title>第三方儲值</title></head><body>"
				+ "<h3>" + ("card".equals(p.get("channel")) ? "信用卡儲值" : "超商代碼繳費") + "</h3>"
				+ "<p>商品：" + html(product) + (price != null ? "（NT$" + html(price) + "）" : "") + "</p>"
				+ "<p>伺服器：" + html(p.get("server_id")) + "　角色：" + html(p.get("role_id")) + "</p>"
				+ "<p>此頁不會扣款。</p></body></html>";
	}

	private String fetnetProduct(Map<String, String> p) {
		String product = p.get("product_id");
		String price = prices.get(product);
		if (price == null) {
			return fail("5", "查無此商品");
		}
		List<Object> data = new ArrayList<Object>();
		data.add(map("product_id", product, "desc", product, "imoney", Double.valueOf(price)));
		return json(map("status", "0", "data", data));
	}

	private String products() {
		List<Object> data = new ArrayList<Object>();
		for (Map.Entry<String, String> e : prices.entrySet()) {
			data.add(map("product_id", e.getKey(), "imoney", e.getValue()));
		}
		return json(map("status", "0", "data", data));
	}

	/**
	 * Checks a Google Play receipt (purchase data and signature) and records the purchase for the
	 * session's account. Order fields not sent are read from the developer payload,
	 * Base64("userId|serverId|roleId|productId|extra").
	 */
	private String verify(Map<String, String> p) {
		Account a = sessions.get(p.get("session"));
		if (a == null) {
			return fail("10", "請重新登入");
		}
		String data = p.get("inapp_purchase_data");
		String signature = p.get("inapp_data_signature");
		if (empty(data) || empty(signature)) {
			return fail("9", "交易資料錯誤");
		}
		// Google Play signs the purchase data with the developer's RSA key, and a real server
		// checks it against the app's public key. This stub instead compares the signature with
		// Base64(SHA-256(data)), so only receipts built by that rule pass and a signature made by
		// Google Play fails with status "7".
		if (!signature.equals(sign(data))) {
			return fail("7", "交易簽章驗證失敗");
		}
		String token = field(data, "purchaseToken");
		if (token == null) {
			return fail("9", "交易資料錯誤");
		}
		if (usedPurchaseTokens.contains(token)) {
			return fail("8", "此筆交易已處理過");
		}
		String[] payload = new String[5];
		try {
			String[] parts = new String(Base64.getDecoder().decode(field(data, "developerPayload")), StandardCharsets.UTF_8).split("\\|", 5);
			System.arraycopy(parts, 0, payload, 0, parts.length);
		} catch (RuntimeException e) {
			// no readable payload: only the parameters sent are known
		}
		String product = either(p.get("product_id"), either(payload[3], field(data, "productId")));
		usedPurchaseTokens.add(token);
		Calendar now = Calendar.getInstance();
		String price = prices.get(product);
		a.records.add(0, map("channel", "Google", "server_id", either(p.get("server_id"), payload[1]),
				"time", (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH),
				"money", price != null ? price : "", "product_id", product, "type", "1",
				"to_account", either(p.get("to_account"), payload[0]), "role_id", either(p.get("role_id"), payload[2]),
				"extra", payload[4], "order_id", field(data, "orderId")));
		return ok("儲值成功");
	}

	// ---- member centre

	private Object mobileInfo(Account a) {
		Object info = a.mobile == null ? "false" : map("mobile", a.mobile, "country", a.country);
		return map("info", info, "auth", a.mobileAuth ? "1" : "0");
	}

	private Object emailInfo(Account a) {
		return map("info", a.email == null ? "false" : a.email, "auth", a.emailAuth ? "1" : "0");
	}

	/** Keeps the address unverified and "mails" a link that verifies it. */
	private String submitEmail(Account a, Map<String, String> p) {
		String email = p.get("email");
		if (empty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return fail("13", "email格式錯誤");
		}
		a.email = email;
		a.emailAuth = false;
		String code = UUID.randomUUID().toString().replace("-", "");
		mailCodes.put(code, new String[]{a.name, email});
		String link = System.getProperty("sdk_server", "") + "email_confirm?code=" + code;
		mailLinks.put(email, link);
		System.out.println("[stand-in mail to " + email + "] 請點擊以下連結完成email驗證：" + link);
		return ok("驗證信已寄出");
	}

	private String confirmEmail(Map<String, String> p) {
		String[] pending = mailCodes.remove(p.get("code"));
		Account a = pending == null ? null : accounts.get(pending[0]);
		String text = "驗證連結無效或已使用";
		if (a != null && pending[1].equals(a.email)) {
			a.emailAuth = true;
			text = html(a.email) + " 驗證成功";
		}
		return "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
	}

	private String sendCode(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (empty(mobile)) {
			return fail("11", "請輸入手機號碼");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("[stand-in SMS to +" + p.get("country") + " " + mobile + "] 您的驗證碼為 " + code);
		return ok("驗證碼已發送");
	}

	private String verifyMobile(Account a, Map<String, String> p) {
		String mobile = p.get("mobile");
		String code = smsCodes.get(mobile);
		if (code == null || !code.equals(p.get("code"))) {
			return fail("12", "驗證碼錯誤");
		}
		smsCodes.remove(mobile);
		a.mobile = mobile;
		try {
			a.country = Integer.parseInt(p.get("country"));
		} catch (NumberFormatException e) {
			a.country = 0;
		}
		a.mobileAuth = true;
		return ok("手機驗證成功");
	}

	private String createRole(Account a, Map<String, String> p) {
		if (empty(p.get("account_id"))) {
			return fail("1", "缺少帳號");
		}
		roles.add(map("game_id", p.get("game_id"), "account", a.name, "account_id", p.get("account_id")));
		return ok("角色建立成功");
	}

	// ---- helpers

	static String ok(String message) {
		return json(map("status", "0", "message", message));
	}

	static String fail(String status, String message) {
		return json(map("status", status, "message", message));
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String either(String s, String other) {
		return empty(s) ? other : s;
	}

	/** The billing stand-in's signature: Base64(SHA-256(UTF-8 bytes of the purchase data)). */
	static String sign(String data) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A top-level string or number field of a flat JSON object, unescaped; null when absent. */
	static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[0-9][0-9.eE+-]*)").matcher(json);
		if (!m.find()) {
			return null;
		}
		if (m.group(2) == null) {
			return m.group(1);
		}
		StringBuilder sb = new StringBuilder();
		String s = m.group(2);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char e = s.charAt(++i);
				if (e == 'u' && i + 4 < s.length()) {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
					i += 4;
				} else {
					sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static String enc(String s) {
		return s == null ? "" : java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
