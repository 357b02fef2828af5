package com.brivevel;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
