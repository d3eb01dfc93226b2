/*
 * Lists controller message identifiers, many of them mirrored pairs such as
 * MSG_AUTOP2SRV_NOTIFY_IMPORT_CONTACT and MSG_SRV2AUTOP_NOTIFY_IMPORT_CONTACT. Every value comes
 * from controllerJNI at class initialization. The import, language, time zone, SNTP and
 * user/password entries share their topics with ControlAPI's addMsgToNotify methods.
 */
package com.belvalix.android.controller.api.jni;

public final class MSG_ANDROID_CONTROLLER_ID {
  /**
   * The declaration order implies no numbering: each value is whatever controllerJNI returns, so
   * compare for equality only.
   */
  public final static int MSG_ID_DUMMY = controllerJNI.MSG_ID_DUMMY_get();
  /**
   * Upgrade-related identifiers in the AUTOP2SRV direction: status, info, progress, firmware
   * download finished and launcher.
   */
  public final static int MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS = controllerJNI.MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS_get();
  public final static int MSG_AUTOP2SRV_NOTIFY_UPGRADE_INFO = controllerJNI.MSG_AUTOP2SRV_NOTIFY_UPGRADE_INFO_get();
  public final static int MSG_AUTOP2SRV_NOTIFY_UPGRADE_PROGRESS = controllerJNI.MSG_AUTOP2SRV_NOTIFY_UPGRADE_PROGRESS_get();
  public final static int MSG_AUTOP2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED = controllerJNI.MSG_AUTOP2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED_get();
  public final static int MSG_AUTOP2SRV_NOTIFY_UPGRADE_LAUNCHER = controllerJNI.MSG_AUTOP2SRV_NOTIFY_UPGRADE_LAUNCHER_get();
  /**
   * Mirrored user/password pair; the same topic is carried by AUTOP_PROVIDER_CODE_USERINFO and
   * ControlAPI.addMsgToNotifyUserInfo.
   */
  public final static int MSG_AUTOP2SRV_NOTIFY_PROVIDE_USERPW = controllerJNI.MSG_AUTOP2SRV_NOTIFY_PROVIDE_USERPW_get();
  public final static int MSG_SRV2AUTOP_NOTIFY_PROVIDE_USERPW = controllerJNI.MSG_SRV2AUTOP_NOTIFY_PROVIDE_USERPW_get();
  /**
   * WEB2SRV identifiers for firmware download progress and completion, upgrade start, reboot and
   * factory reset, with one SRV2WEB identifier for upgrade completion.
   */
  public final static int MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_PROGRESS = controllerJNI.MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_PROGRESS_get();
  public final static int MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED = controllerJNI.MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED_get();
  public final static int MSG_WEB2SRV_NOTIFY_UPGRADE_START = controllerJNI.MSG_WEB2SRV_NOTIFY_UPGRADE_START_get();
  public final static int MSG_SRV2WEB_NOTIFY_UPGRADE_COMPLETE = controllerJNI.MSG_SRV2WEB_NOTIFY_UPGRADE_COMPLETE_get();
  public final static int MSG_WEB2SRV_NOTIFY_REBOOT = controllerJNI.MSG_WEB2SRV_NOTIFY_REBOOT_get();
  public final static int MSG_WEB2SRV_NOTIFY_RESET_FACTORY = controllerJNI.MSG_WEB2SRV_NOTIFY_RESET_FACTORY_get();
  /**
   * The only UI2SRV identifier, for the time difference, which shares its topic with
   * ControlAPI.addMsgToNotifySetTimeDiff.
   */
  public final static int MSG_UI2SRV_GET_TIME_DIFF = controllerJNI.MSG_UI2SRV_GET_TIME_DIFF_get();
  /**
   * Mirrored import pairs for contact, blacklist and doorphone, matching the three
   * addMsgToNotifyImport methods, each of which takes an importFinish flag.
   */
  public final static int MSG_AUTOP2SRV_NOTIFY_IMPORT_CONTACT = controllerJNI.MSG_AUTOP2SRV_NOTIFY_IMPORT_CONTACT_get();
  public final static int MSG_SRV2AUTOP_NOTIFY_IMPORT_CONTACT = controllerJNI.MSG_SRV2AUTOP_NOTIFY_IMPORT_CONTACT_get();
  public final static int MSG_AUTOP2SRV_NOTIFY_IMPORT_BLACKLIST = controllerJNI.MSG_AUTOP2SRV_NOTIFY_IMPORT_BLACKLIST_get();
  public final static int MSG_SRV2AUTOP_NOTIFY_IMPORT_BLACKLIST = controllerJNI.MSG_SRV2AUTOP_NOTIFY_IMPORT_BLACKLIST_get();
  public final static int MSG_AUTOP2SRV_NOTIFY_IMPORT_DOORPHONE = controllerJNI.MSG_AUTOP2SRV_NOTIFY_IMPORT_DOORPHONE_get();
  public final static int MSG_SRV2AUTOP_NOTIFY_IMPORT_DOORPHONE = controllerJNI.MSG_SRV2AUTOP_NOTIFY_IMPORT_DOORPHONE_get();
  /**
   * Mirrored pairs for language, time zone and SNTP changes; the names are spelled as the native
   * side declares them, so keep them unchanged.
   */
  public final static int MSG_SRV2AUTOP_NOTIFY_CHANGE_LANUAGE = controllerJNI.MSG_SRV2AUTOP_NOTIFY_CHANGE_LANUAGE_get();
  public final static int MSG_AUTOP2SRV_NOTIFY_CHANGE_LANUAGE = controllerJNI.MSG_AUTOP2SRV_NOTIFY_CHANGE_LANUAGE_get();
  public final static int MSG_SRV2AUTOP_NOTIFY_CHANGE_TIMEZONE = controllerJNI.MSG_SRV2AUTOP_NOTIFY_CHANGE_TIMEZONE_get();
  public final static int MSG_AUTOP2SRV_NOTIFY_CHANGE_TIMEZONE = controllerJNI.MSG_AUTOP2SRV_NOTIFY_CHANGE_TIMEZONE_get();
  public final static int MSG_SRV2AUTOP_NOTIFY_CHANGE_SNTP = controllerJNI.MSG_SRV2AUTOP_NOTIFY_CHANGE_SNTP_get();
  public final static int MSG_AUTOP2SRV_NOTIFY_CHANGE_SNTP = controllerJNI.MSG_AUTOP2SRV_NOTIFY_CHANGE_SNTP_get();
}
