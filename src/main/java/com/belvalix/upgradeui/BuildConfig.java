package com.belvalix.upgradeui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.belvalix.upgradeui";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "R47";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "";
}
