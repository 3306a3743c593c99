package com.taldezo.non.smoker.detector;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
