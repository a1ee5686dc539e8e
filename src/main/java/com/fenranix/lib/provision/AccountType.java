package com.fenranix.lib.provision;

/**
 * How the current account logged in.
 */
public enum AccountType {
    ICAN_USER, GUEST, FACEBOOK_USER
}
