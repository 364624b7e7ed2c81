package com.solrino.umhs;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
