/*
 * Gathers return codes, flags, sizes and message-range values defined by the native library, each
 * copied once by a controllerJNI getter when the interface is first initialized. Interface fields
 * are implicitly public static final, so an implementing class such as controller can use them by
 * their simple names.
 */
package com.belvalix.android.controller.api.jni;

public interface controllerConstants {
  /**
   * Each initializer is a native call, so the native library must be loaded before any field here
   * is first read.
   */
  public final static int CONTROLLER_RET_OK = controllerJNI.CONTROLLER_RET_OK_get();
  public final static int CONTROLLER_RET_ERR = controllerJNI.CONTROLLER_RET_ERR_get();
  public final static int CONTROLLER_TRUE = controllerJNI.CONTROLLER_TRUE_get();
  public final static int CONTROLLER_FALSE = controllerJNI.CONTROLLER_FALSE_get();
  public final static int CONTROLLER_ENABLE = controllerJNI.CONTROLLER_ENABLE_get();
  public final static int CONTROLLER_DISABLE = controllerJNI.CONTROLLER_DISABLE_get();
  public final static int CONTROLLER_BUF_SIZE = controllerJNI.CONTROLLER_BUF_SIZE_get();
  public final static int MSG_ANDROID_CONTROLLER = controllerJNI.MSG_ANDROID_CONTROLLER_get();
  public final static int MSG_INNER_MIN = controllerJNI.MSG_INNER_MIN_get();
  public final static int MSG_INNER_MAX = controllerJNI.MSG_INNER_MAX_get();
  public final static int MSG_INNER_MASK = controllerJNI.MSG_INNER_MASK_get();
  public final static int UPGRADE_FILE_NAME_LEN = controllerJNI.UPGRADE_FILE_NAME_LEN_get();
  public final static int PROCIDER_CODE_VALUE_SIZE = controllerJNI.PROCIDER_CODE_VALUE_SIZE_get();
  public final static int MSG_BUF_DATA_SIZE = controllerJNI.MSG_BUF_DATA_SIZE_get();
}
