/*
 * Holds the intent action strings that the receivers compare against; UpgradeResultReceiver
 * handles only ACTION_UPDATE_LAUNCHER_LIST_RESULT, and every other receiver match goes through
 * platform or CommonDefined actions.
 */
package com.belvalix.upgradeui.defined;

public final class ActionNameDefined {
    /**
     * Paired with the .result action below, which is the one UpgradeResultReceiver acts on.
     */
    public static final String ACTION_UPDATE_LAUNCHER_LIST = "com.android.launcher.updatelist";
    public static final String ACTION_UPDATE_LAUNCHER_LIST_RESULT = "com.android.launcher.updatelist.result";
    public static final String ACTION_STARTSERVICE = "com.belvalix.upgradeui.defined.START_SERVICE";
    public static final String ACTION_BOOTCOMPLETED = "android.intent.action.BOOT_COMPLETED";
    public static final String ACTION_PACKAGE_RESTART = "android.intent.action.PACKAGE_RESTARTED";
    public static final String ACTION_FORMAT_AND_FACTORY_RESET = "com.android.internal.os.storage.FORMAT_AND_FACTORY_RESET";
    public static final String ACTION_BOOTCOMPLETED2 = "android.intent.action.BOOT_COMPLETED2";
}
