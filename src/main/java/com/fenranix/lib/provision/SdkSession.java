package com.fenranix.lib.provision;

/**
 * The game this SDK serves (from GameProxy.onCreate) and the logged-in account.
 */
public class SdkSession {
    static String gameId;
    static String gameKey;

    public static String getGameId() {
        return gameId;
    }

    public static String getAccount() {
        return AccountStore.getCurrentAccount();
    }
}
