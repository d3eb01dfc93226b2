/*
 * Extra keys for the launcher-list intents; UpgradeResultReceiver reads the error key.
 */
package com.belvalix.upgradeui.defined;

public final class IntentKeyDefine {
    public static String UPDATE_LAUNCHER_LIST_PATH = "file";
    public static String UPDATE_LAUNCHER_LIST_RESULT = "error";

}
