package com.fenranix.lib.provision;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account of this run (name, type and the server's raw login reply, which holds the
 * session), the game's product ids and its payment provider.
 */
public class AccountStore {
    private static String account;
    private static AccountType accountType;
    private static String loginReply;
    private static boolean provisionStatus;
    static List<String> productIds = new ArrayList<>();
    static ProviderType provider = ProviderType.PROVIDER_DEFAULT;

    public static void saveLogin(String account, AccountType type, String rawReply) {
        AccountStore.account = account;
        accountType = type;
        loginReply = rawReply;
    }

    public static void saveAccount(String account, AccountType type, String rawReply) {
        saveLogin(account, type, rawReply);
    }

    public static void setLoginAccount(String account, AccountType type, String rawReply) {
        saveLogin(account, type, rawReply);
    }

    static void clear() {
        saveLogin(null, null, null);
    }

    /** The account name, or null when nobody has logged in. */
    public static String getCurrentAccount() {
        return account;
    }

    /** The session of the current login (the reply's top-level "session"), or null. */
    public static String getCurrent() {
        if (loginReply == null) {
            return null;
        }
        try {
            return new JSONObject(loginReply).optString("session", null);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<String> getProductIds() {
        return productIds;
    }

    public static ProviderType getProvider() {
        return provider;
    }

    /** A guest may bind an account from the member centre. */
    public static boolean isFormEnabled() {
        return accountType == AccountType.GUEST;
    }

    public static void setProvisionStatus(boolean enabled) {
        provisionStatus = enabled;
    }
}
