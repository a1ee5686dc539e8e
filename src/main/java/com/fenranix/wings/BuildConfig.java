package com.fenranix.wings;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
