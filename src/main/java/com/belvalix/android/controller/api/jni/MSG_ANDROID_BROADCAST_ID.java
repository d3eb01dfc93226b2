/*
 * Lists broadcast message identifiers covering configuration and network changes, self-kill,
 * upgrader, AUTOP and its result, reboot and log level. Each field is read from controllerJNI at
 * class initialization, so values are known only at run time and cannot serve as case labels.
 */
package com.belvalix.android.controller.api.jni;

public final class MSG_ANDROID_BROADCAST_ID {
  public final static int MSG_ANDROID_BROAD_ID_NONE = controllerJNI.MSG_ANDROID_BROAD_ID_NONE_get();
  public final static int MSG_ANDROID_BROAD_ID_CONFIG_CHANGED = controllerJNI.MSG_ANDROID_BROAD_ID_CONFIG_CHANGED_get();
  public final static int MSG_ANDROID_BROAD_ID_NETWORK_CHANGED = controllerJNI.MSG_ANDROID_BROAD_ID_NETWORK_CHANGED_get();
  public final static int MSG_ANDROID_BROAD_ID_KILL_SELF = controllerJNI.MSG_ANDROID_BROAD_ID_KILL_SELF_get();
  public final static int MSG_ANDROID_BROAD_ID_UPGRADER = controllerJNI.MSG_ANDROID_BROAD_ID_UPGRADER_get();
  public final static int MSG_ANDROID_BROAD_ID_AUTOP = controllerJNI.MSG_ANDROID_BROAD_ID_AUTOP_get();
  public final static int MSG_ANDROID_BROAD_ID_AUTOP_RESULT = controllerJNI.MSG_ANDROID_BROAD_ID_AUTOP_RESULT_get();
  public final static int MSG_ANDROID_BROAD_ID_REBOOT = controllerJNI.MSG_ANDROID_BROAD_ID_REBOOT_get();
  public final static int MSG_ANDROID_BROAD_ID_SET_LOGLEVEL = controllerJNI.MSG_ANDROID_BROAD_ID_SET_LOGLEVEL_get();
}
