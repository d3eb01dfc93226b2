/*
 * Holds upgrade type codes fetched once through controllerJNI when the class initializes. Since
 * each field is set by a method call, other classes read it at run time instead of inlining its
 * value, and switch case labels cannot use these fields.
 */
package com.belvalix.android.controller.api.jni;

public final class UPGRADE_TYPE {
  public final static int UPGRADE_TYPE_UNKNOWN = controllerJNI.UPGRADE_TYPE_UNKNOWN_get();
  public final static int UPGRADE_TYPE_NORMAL = controllerJNI.UPGRADE_TYPE_NORMAL_get();
  public final static int UPGRADE_TYPE_TR069 = controllerJNI.UPGRADE_TYPE_TR069_get();
  public final static int UPGRADE_TYPE_TR069_FIRMWARE = controllerJNI.UPGRADE_TYPE_TR069_FIRMWARE_get();
  public final static int UPGRADE_TYPE_REMOTE_RESTART = controllerJNI.UPGRADE_TYPE_REMOTE_RESTART_get();
  public final static int UPGRADE_TYPE_REDIRECT_CONTINUE = controllerJNI.UPGRADE_TYPE_REDIRECT_CONTINUE_get();
  public final static int UPGRADE_TYPE_TIPTEL_PRIVIDER_CODE = controllerJNI.UPGRADE_TYPE_TIPTEL_PRIVIDER_CODE_get();
  public final static int UPGRADE_TYPE_MAX = controllerJNI.UPGRADE_TYPE_MAX_get();
}
