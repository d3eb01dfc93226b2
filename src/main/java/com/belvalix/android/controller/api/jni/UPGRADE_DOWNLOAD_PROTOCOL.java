/*
 * Holds download protocol codes read from the native library when the class initializes. Because
 * each value comes from a method call, these are not compile-time constants and cannot be used as
 * switch case labels.
 */
package com.belvalix.android.controller.api.jni;

public final class UPGRADE_DOWNLOAD_PROTOCOL {
  /**
   * If the native library is not loaded before this class is first used, this initializer fails
   * with UnsatisfiedLinkError.
   */
  public final static int UPGRADE_DOWNLOAD_PROTOCOL_NONE = controllerJNI.UPGRADE_DOWNLOAD_PROTOCOL_NONE_get();
  public final static int UPGRADE_DOWNLOAD_PROTOCOL_HTTPS = controllerJNI.UPGRADE_DOWNLOAD_PROTOCOL_HTTPS_get();
  public final static int UPGRADE_DOWNLOAD_PROTOCOL_HTTP = controllerJNI.UPGRADE_DOWNLOAD_PROTOCOL_HTTP_get();
  public final static int UPGRADE_DOWNLOAD_PROTOCOL_TFTP = controllerJNI.UPGRADE_DOWNLOAD_PROTOCOL_TFTP_get();
  public final static int UPGRADE_DOWNLOAD_PROTOCOL_FTP = controllerJNI.UPGRADE_DOWNLOAD_PROTOCOL_FTP_get();
  public final static int UPGRADE_DOWNLOAD_PROTOCOL_MAX = controllerJNI.UPGRADE_DOWNLOAD_PROTOCOL_MAX_get();
}
