/*
 * Upgrade type codes: two AUTOP kinds, one web firmware kind, and -1 for none.
 */
package com.belvalix.upgradeui.defined;

public final class UpgradeTypeDefined {
    public static final int TYPE_AUTOP_UPDATE_CONF = 0;
    public static final int TYPE_AUTOP_UPDATE_FIRMWARE = 1;
    public static final int TYPE_WEB_UPDATE_FIRMWARE = 2;
    public static final int TYPE_NONE = -1;

}
