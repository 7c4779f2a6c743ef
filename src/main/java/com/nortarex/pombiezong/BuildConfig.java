package com.nortarex.pombiezong;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
