/*
 * Holds IPC identifiers whose values are read from controllerJNI when the class is first
 * initialized. Because they come from method calls, they are not compile-time constants and cannot
 * be used as switch case labels.
 */
package com.belvalix.android.controller.api.jni;

public final class ANDROID_IPC_ID {
  public final static int ANDROID_IPC_ID_MIN = controllerJNI.ANDROID_IPC_ID_MIN_get();
  public final static int ANDROID_IPC_ID_AUTOP = controllerJNI.ANDROID_IPC_ID_AUTOP_get();
  public final static int ANDROID_IPC_ID_LIGHTTPD = controllerJNI.ANDROID_IPC_ID_LIGHTTPD_get();
  public final static int ANDROID_IPC_ID_CONTROLLER = controllerJNI.ANDROID_IPC_ID_CONTROLLER_get();
  public final static int ANDROID_IPC_ID_MAX = controllerJNI.ANDROID_IPC_ID_MAX_get();
}
