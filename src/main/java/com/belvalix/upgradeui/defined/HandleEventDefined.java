/*
 * Integer message codes for handler events covering timeout, upgrade UI refresh, AUTOP, web
 * upgrade and contact import, numbered consecutively from 0 to 13. Each value must stay distinct
 * so that code comparing them can tell the events apart.
 */
package com.belvalix.upgradeui.defined;

public final class HandleEventDefined {
    /**
     * Zero marks the absence of an event.
     */
    public static final int HANDLEEVENT_NONE = 0;
    public static final int HANDLEEVENT_TIMEOUT = 1;
    public static final int HANDLEEVENT_REFRESH_UPGRADE_UI = 2;
    public static final int HANDLEEVENT_AUTOP_FINISHED =3;
    public static final int HANDLEEVENT_AUTOP_FAILED = 4;
    public static final int HANDLEEVENT_AUTOP_INFO = 5;
    public static final int HANDLEEVENT_AUTOP_PROGRESS = 6;
    public static final int HANDLEEVENT_AUTOP_PROGRESS_FAKE = 7;
    public static final int HANDLEEVENT_WEB_PROGRESS = 8;
    public static final int HANDLEEVENT_WEB_FINISHED = 9;
    public static final int HANDLEEVENT_AUTOPAUTHENTICATION = 10;
    public static final int HANDLEEVENT_AUTOP_IMPORT_CONTACT = 11;
    public static final int HANDLEEVENT_IMPORT_CONTACT_FINISHED = 12;
    public static final int HANDLEEVENT_IMPORT_CONTACT_ERROR = 13;



}
