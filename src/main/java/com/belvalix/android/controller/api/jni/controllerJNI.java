/*
 * Declares the native entry points that the wrapper and constant classes call; it holds no state
 * and every method is static. Three shapes recur. A no-argument _get returns a value defined on
 * the native side. new_X returns the address of a newly allocated native struct, and delete_X
 * frees it. X_field_set and X_field_get take that address together with the wrapper object that
 * holds it. Passing the wrapper keeps it reachable for the length of the call. Methods that return
 * long give back a raw native address, not a Java object.
 */
package com.belvalix.android.controller.api.jni;

public class controllerJNI {
  /**
   * Status and result codes. Each call crosses into native code, which is why controllerConstants
   * reads the few it exposes only once and keeps them in static fields.
   */
  public final static native int CONTROLLER_RET_OK_get();
  public final static native int CONTROLLER_RET_ERR_get();
  public final static native int CONTROLLER_TRUE_get();
  public final static native int CONTROLLER_FALSE_get();
  public final static native int CONTROLLER_ENABLE_get();
  public final static native int CONTROLLER_DISABLE_get();
  public final static native int CONTROLLER_BADPARAMETERS_get();
  public final static native int CONTROLLER_SUCCESS_get();
  public final static native int CONTROLLER_FAILED_get();
  public final static native int CONTROLLER_UNREALIZED_get();
  public final static native int CONTROLLER_NULL_POINTER_get();
  public final static native int CONTROLLER_NO_MATCHED_get();
  public final static native int CONTROLLER_BUF_EMPTY_get();
  public final static native int CONTROLLER_BUF_FULL_get();
  public final static native int CONTROLLER_BUF_SIZE_get();
  /**
   * IPC endpoint and broadcast identifiers come back as plain ints with no enum type on the Java
   * side, so nothing stops an id from one group being passed where another group is expected.
   */
  public final static native int ANDROID_IPC_ID_MIN_get();
  public final static native int ANDROID_IPC_ID_AUTOP_get();
  public final static native int ANDROID_IPC_ID_CONTROLLER_get();
  public final static native int ANDROID_IPC_ID_LIGHTTPD_get();
  public final static native int ANDROID_IPC_ID_MAX_get();
  public final static native int MSG_ANDROID_BROAD_ID_NONE_get();
  public final static native int MSG_ANDROID_BROAD_ID_AUTOP_RESULT_get();
  public final static native int MSG_ANDROID_BROAD_ID_CONFIG_CHANGED_get();
  public final static native int MSG_ANDROID_BROAD_ID_KILL_SELF_get();
  public final static native int MSG_ANDROID_BROAD_ID_REBOOT_get();
  public final static native int MSG_ANDROID_BROAD_ID_SET_LOGLEVEL_get();
  public final static native int MSG_ANDROID_BROAD_ID_NETWORK_CHANGED_get();
  public final static native int MSG_ANDROID_BROAD_ID_AUTOP_get();
  public final static native int MSG_ANDROID_BROAD_ID_UPGRADER_get();
  /**
   * Message identifiers. Of this block, only MSG_ANDROID_CONTROLLER is also cached in
   * controllerConstants.
   */
  public final static native int MSG_ANDROID_CONTROLLER_get();
  public final static native int MSG_WEB2SRV_NOTIFY_REBOOT_get();
  public final static native int MSG_WEB2SRV_NOTIFY_RESET_FACTORY_get();
  public final static native int MSG_WEB2SRV_NOTIFY_UPGRADE_START_get();
  public final static native int MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED_get();
  public final static native int MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_PROGRESS_get();
  public final static native int MSG_SRV2WEB_NOTIFY_UPGRADE_COMPLETE_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_IMPORT_CONTACT_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_IMPORT_BLACKLIST_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_IMPORT_DOORPHONE_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_CHANGE_SNTP_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_CHANGE_TIMEZONE_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_CHANGE_LANUAGE_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_PROVIDE_USERPW_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_UPGRADE_LAUNCHER_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_UPGRADE_INFO_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_UPGRADE_PROGRESS_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS_get();
  public final static native int MSG_AUTOP2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED_get();
  public final static native int MSG_SRV2AUTOP_NOTIFY_IMPORT_CONTACT_get();
  public final static native int MSG_SRV2AUTOP_NOTIFY_IMPORT_BLACKLIST_get();
  public final static native int MSG_SRV2AUTOP_NOTIFY_IMPORT_DOORPHONE_get();
  public final static native int MSG_SRV2AUTOP_NOTIFY_CHANGE_SNTP_get();
  public final static native int MSG_SRV2AUTOP_NOTIFY_CHANGE_TIMEZONE_get();
  public final static native int MSG_SRV2AUTOP_NOTIFY_CHANGE_LANUAGE_get();
  public final static native int MSG_SRV2AUTOP_NOTIFY_PROVIDE_USERPW_get();
  public final static native int MSG_UI2SRV_GET_TIME_DIFF_get();
  /**
   * Lifecycle and field access for the AUTOP_PROVIDER_CODE_USERINFO record: new returns an
   * address, delete frees it, and the user and passwd accessors copy Java strings into and out of
   * the native struct.
   */
  public final static native long new_AUTOP_PROVIDER_CODE_USERINFO();
  public final static native void delete_AUTOP_PROVIDER_CODE_USERINFO(long jarg1);
  /**
   * jarg1 is the struct address, jarg1_ is its wrapper, and jarg2 is the value to store; the other
   * accessors use the same argument order.
   */
  public final static native void AUTOP_PROVIDER_CODE_USERINFO_user_set(long jarg1, AUTOP_PROVIDER_CODE_USERINFO jarg1_, String jarg2);
  public final static native String AUTOP_PROVIDER_CODE_USERINFO_user_get(long jarg1, AUTOP_PROVIDER_CODE_USERINFO jarg1_);
  public final static native void AUTOP_PROVIDER_CODE_USERINFO_passwd_set(long jarg1, AUTOP_PROVIDER_CODE_USERINFO jarg1_, String jarg2);
  public final static native String AUTOP_PROVIDER_CODE_USERINFO_passwd_get(long jarg1, AUTOP_PROVIDER_CODE_USERINFO jarg1_);
  /**
   * Backing getters for the UPGRADE_TYPE and UPGRADE_DOWNLOAD_PROTOCOL classes, which call each
   * one exactly once during class initialization.
   */
  public final static native int UPGRADE_TYPE_UNKNOWN_get();
  public final static native int UPGRADE_TYPE_NORMAL_get();
  public final static native int UPGRADE_TYPE_TR069_get();
  public final static native int UPGRADE_TYPE_TR069_FIRMWARE_get();
  public final static native int UPGRADE_TYPE_REMOTE_RESTART_get();
  public final static native int UPGRADE_TYPE_REDIRECT_CONTINUE_get();
  public final static native int UPGRADE_TYPE_TIPTEL_PRIVIDER_CODE_get();
  public final static native int UPGRADE_TYPE_MAX_get();
  public final static native int UPGRADE_DOWNLOAD_PROTOCOL_NONE_get();
  public final static native int UPGRADE_DOWNLOAD_PROTOCOL_HTTPS_get();
  public final static native int UPGRADE_DOWNLOAD_PROTOCOL_HTTP_get();
  public final static native int UPGRADE_DOWNLOAD_PROTOCOL_TFTP_get();
  public final static native int UPGRADE_DOWNLOAD_PROTOCOL_FTP_get();
  public final static native int UPGRADE_DOWNLOAD_PROTOCOL_MAX_get();
  /**
   * Autop status codes and the file name length; controllerConstants also exposes
   * UPGRADE_FILE_NAME_LEN.
   */
  public final static native int UPGRADE_AUTOP_STATUS_UNKNOWN_get();
  public final static native int UPGRADE_AUTOP_STATUS_START_get();
  public final static native int UPGRADE_AUTOP_STATUS_FAILED_get();
  public final static native int UPGRADE_AUTOP_STATUS_FINISHED_get();
  public final static native int UPGRADE_AUTOP_STATUS_UPDATE_FIRMWARE_get();
  public final static native int UPGRADE_AUTOP_STATUS_UPDATE_FILE_get();
  public final static native int UPGRADE_AUTOP_STATUS_MAX_get();
  public final static native int UPGRADE_FILE_NAME_LEN_get();
  /**
   * UPGRADE_WEB calls new_UPGRADE_WEB from its public constructor, and it calls delete_UPGRADE_WEB
   * only while it still owns the address.
   */
  public final static native void UPGRADE_WEB_name_set(long jarg1, UPGRADE_WEB jarg1_, String jarg2);
  public final static native String UPGRADE_WEB_name_get(long jarg1, UPGRADE_WEB jarg1_);
  public final static native long new_UPGRADE_WEB();
  public final static native void delete_UPGRADE_WEB(long jarg1);
  /**
   * Used by UPGRADE_DATA, which passes its stored address on every accessor call. After delete
   * that address is 0, and it is still passed to these calls unchanged.
   */
  public final static native void UPGRADE_DATA_nType_set(long jarg1, UPGRADE_DATA jarg1_, int jarg2);
  public final static native int UPGRADE_DATA_nType_get(long jarg1, UPGRADE_DATA jarg1_);
  public final static native void UPGRADE_DATA_nStatus_set(long jarg1, UPGRADE_DATA jarg1_, int jarg2);
  public final static native int UPGRADE_DATA_nStatus_get(long jarg1, UPGRADE_DATA jarg1_);
  public final static native void UPGRADE_DATA_nNeedDisplay_set(long jarg1, UPGRADE_DATA jarg1_, int jarg2);
  public final static native int UPGRADE_DATA_nNeedDisplay_get(long jarg1, UPGRADE_DATA jarg1_);
  public final static native void UPGRADE_DATA_nReboot_set(long jarg1, UPGRADE_DATA jarg1_, int jarg2);
  public final static native int UPGRADE_DATA_nReboot_get(long jarg1, UPGRADE_DATA jarg1_);
  public final static native void UPGRADE_DATA_nResetFactory_set(long jarg1, UPGRADE_DATA jarg1_, int jarg2);
  public final static native int UPGRADE_DATA_nResetFactory_get(long jarg1, UPGRADE_DATA jarg1_);
  public final static native long new_UPGRADE_DATA();
  public final static native void delete_UPGRADE_DATA(long jarg1);
  /**
   * Message range values and buffer sizes; controllerConstants caches all of these except
   * MSG_ID_DUMMY.
   */
  public final static native int MSG_INNER_MIN_get();
  public final static native int MSG_INNER_MAX_get();
  public final static native int MSG_INNER_MASK_get();
  public final static native int MSG_ID_DUMMY_get();
  public final static native int PROCIDER_CODE_VALUE_SIZE_get();
  public final static native int MSG_BUF_DATA_SIZE_get();
  /**
   * Along with plain int and string fields, getUpgradeWeb and getUpgradeData return native
   * addresses rather than objects. The protected constructors of UPGRADE_WEB and UPGRADE_DATA
   * accept such an address, and passing cMemoryOwn false keeps delete from freeing it.
   * getUpgradeDownloadProtocol returns a plain int.
   */
  public final static native void delete_MSG_BUF_ITEM(long jarg1);
  public final static native void MSG_BUF_ITEM_nMsgId_set(long jarg1, MSG_BUF_ITEM jarg1_, int jarg2);
  public final static native int MSG_BUF_ITEM_nMsgId_get(long jarg1, MSG_BUF_ITEM jarg1_);
  public final static native void MSG_BUF_ITEM_nParam1_set(long jarg1, MSG_BUF_ITEM jarg1_, int jarg2);
  public final static native int MSG_BUF_ITEM_nParam1_get(long jarg1, MSG_BUF_ITEM jarg1_);
  public final static native void MSG_BUF_ITEM_nParam2_set(long jarg1, MSG_BUF_ITEM jarg1_, int jarg2);
  public final static native int MSG_BUF_ITEM_nParam2_get(long jarg1, MSG_BUF_ITEM jarg1_);
  public final static native void MSG_BUF_ITEM_nDataLen_set(long jarg1, MSG_BUF_ITEM jarg1_, int jarg2);
  public final static native int MSG_BUF_ITEM_nDataLen_get(long jarg1, MSG_BUF_ITEM jarg1_);
  public final static native void MSG_BUF_ITEM_nPrimaryKey_set(long jarg1, MSG_BUF_ITEM jarg1_, int jarg2);
  public final static native int MSG_BUF_ITEM_nPrimaryKey_get(long jarg1, MSG_BUF_ITEM jarg1_);
  public final static native void MSG_BUF_ITEM_data_set(long jarg1, MSG_BUF_ITEM jarg1_, String jarg2);
  public final static native String MSG_BUF_ITEM_data_get(long jarg1, MSG_BUF_ITEM jarg1_);
  public final static native long MSG_BUF_ITEM_getUpgradeWeb(long jarg1, MSG_BUF_ITEM jarg1_);
  public final static native long MSG_BUF_ITEM_getUpgradeData(long jarg1, MSG_BUF_ITEM jarg1_);
  public final static native int MSG_BUF_ITEM_getUpgradeDownloadProtocol(long jarg1, MSG_BUF_ITEM jarg1_);
  public final static native long new_MSG_BUF_ITEM();
  /**
   * Linked-list node access. The item and pNext setters take both the target address and its
   * wrapper, while the getters return raw addresses, so each step along pNext yields an address,
   * not a MSG_BUF_LIST object.
   */
  public final static native void delete_MSG_BUF_LIST(long jarg1);
  public final static native void MSG_BUF_LIST_item_set(long jarg1, MSG_BUF_LIST jarg1_, long jarg2, MSG_BUF_ITEM jarg2_);
  public final static native long MSG_BUF_LIST_item_get(long jarg1, MSG_BUF_LIST jarg1_);
  public final static native void MSG_BUF_LIST_pNext_set(long jarg1, MSG_BUF_LIST jarg1_, long jarg2, MSG_BUF_LIST jarg2_);
  public final static native long MSG_BUF_LIST_pNext_get(long jarg1, MSG_BUF_LIST jarg1_);
  public final static native long new_MSG_BUF_LIST();
  public final static native void delete_MsgBufAPI(long jarg1);
  /**
   * Like the list getters, this returns an address rather than a wrapper object.
   */
  public final static native long MsgBufAPI_getTopMsg(long jarg1, MsgBufAPI jarg1_);
  public final static native long new_MsgBufAPI();
  /**
   * The addMsgToNotify calls take the ControlAPI address and wrapper plus their own arguments, and
   * addMsgToNotifyUserInfo also takes the address and wrapper of an AUTOP_PROVIDER_CODE_USERINFO
   * record. These calls, along with runControl and unrunControl, return an int, while showVersion
   * returns nothing.
   */
  public final static native long new_ControlAPI();
  public final static native void delete_ControlAPI(long jarg1);
  public final static native int ControlAPI_addMsgToNotifyImportBlacklistInfo(long jarg1, ControlAPI jarg1_, int jarg2);
  public final static native int ControlAPI_addMsgToNotifyImportContactInfo(long jarg1, ControlAPI jarg1_, int jarg2);
  public final static native int ControlAPI_addMsgToNotifyImportDoorphoneInfo(long jarg1, ControlAPI jarg1_, int jarg2);
  public final static native int ControlAPI_addMsgToNotifyUserInfo(long jarg1, ControlAPI jarg1_, int jarg2, long jarg3, AUTOP_PROVIDER_CODE_USERINFO jarg3_);
  public final static native int ControlAPI_addMsgToNotifySetSntp(long jarg1, ControlAPI jarg1_, String jarg2, int jarg3);
  public final static native int ControlAPI_addMsgToNotifySetTimeZone(long jarg1, ControlAPI jarg1_);
  public final static native int ControlAPI_addMsgToNotifySetLanguage(long jarg1, ControlAPI jarg1_);
  public final static native int ControlAPI_addMsgToNotifySetTimeDiff(long jarg1, ControlAPI jarg1_);
  public final static native int ControlAPI_runControl(long jarg1, ControlAPI jarg1_);
  public final static native int ControlAPI_unrunControl(long jarg1, ControlAPI jarg1_);
  public final static native void ControlAPI_showVersion(long jarg1, ControlAPI jarg1_);
}
