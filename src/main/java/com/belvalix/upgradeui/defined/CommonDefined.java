/*
 * Collects shared constants: the reflection names for reading and writing Settings.System strings,
 * the ntp_server key TimeReceiver reads, the model and import file type codes, the import limits,
 * and the custom broadcast that TimeReceiver treats as an SNTP server change.
 */
package com.belvalix.upgradeui.defined;

public final class CommonDefined {
    /**
     * Uses the binary name with $ because System is a nested class, the form Class.forName needs.
     */
    public static final String PARAMSNAME_SETTINGS_SYSTEM = "android.provider.Settings$System";
    public static final String PARAMSNAME_METHOD_GETSTRING = "getString";
    public static final String PARAMSNAME_METHOD_PUTSTRING = "putString";
    public static final String NTP_SERVER = "ntp_server";
    /**
     * The int and string forms of this code must be kept equal.
     */
    public static final int    ORGANIZATION_TYPE_AUTOP = 2;
    public static final String ORGANIZATION_TYPE_AUTOP_STRING = "2";

    public static final int  MODEL_R4X = 1;
    public static final int  MODEL_IT80 = 2;
    public static final int  MODEL_R48 = 3;
    public static final int  MODEL_IT82 = 4;


    /**
     * TimeReceiver responds to this action by re-reading NTP_SERVER from Settings.Global and
     * forwarding it.
     */
    public static final String ACTION_SYSTEM_SETTING_TIME_CHANGE = "com.belvalix.syssetting.SYSCONFCHANGED";




    public static final int IMPORT_FILE_TYPE_XML = 0;
    public static final int IMPORT_FILE_TYPE_CSV = 1;
    public static final int IMPORT_FILE_TYPE_VCF = 2;
    /**
     * Archive and image types start at 10, leaving a gap after the contact formats 0 to 2.
     */
    public static final int IMPORT_FILE_TYPE_ZIP = 10;
    public static final int IMPORT_FILE_TYPE_BMP = 11;
   public static final  int IMPORT_FILE_TYPE_JPG = 12;
    public static final  int IMPORT_FILE_TYPE_PNG = 13;
    public static final int CONTACT_NUM_MAX = 3000;
    public static final int PHONE_LANGUAGE_COUNT_MAX = 60;
    public static final int IMPORT_OPS_COUNT_MAX = 450;
    public static final int CONTACT_ITEM_NUM_MAX = 3;
    public static final int AUTOP_NAME_PASSWORD_MAX_LENGTH = 64;



}
