package com.fenranix.lib.provision;

/**
 * The payment provider: the default one (Google Play and the server's channels) or Fetnet.
 */
public enum ProviderType {
    PROVIDER_DEFAULT, PROVIDER_FETNET
}
