package com.raldarel.potachat;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
