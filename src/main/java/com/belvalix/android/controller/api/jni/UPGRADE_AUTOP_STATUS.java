/*
 * Lists upgrade status codes from FAILED through FINISHED, plus a MAX entry, each read from
 * controllerJNI at class initialization. The numeric order is whatever the native side reports, so
 * compare for equality rather than by declaration position.
 */
package com.belvalix.android.controller.api.jni;

public final class UPGRADE_AUTOP_STATUS {
  public final static int UPGRADE_AUTOP_STATUS_FAILED = controllerJNI.UPGRADE_AUTOP_STATUS_FAILED_get();
  public final static int UPGRADE_AUTOP_STATUS_UNKNOWN = controllerJNI.UPGRADE_AUTOP_STATUS_UNKNOWN_get();
  public final static int UPGRADE_AUTOP_STATUS_START = controllerJNI.UPGRADE_AUTOP_STATUS_START_get();
  public final static int UPGRADE_AUTOP_STATUS_UPDATE_FILE = controllerJNI.UPGRADE_AUTOP_STATUS_UPDATE_FILE_get();
  public final static int UPGRADE_AUTOP_STATUS_UPDATE_FIRMWARE = controllerJNI.UPGRADE_AUTOP_STATUS_UPDATE_FIRMWARE_get();
  public final static int UPGRADE_AUTOP_STATUS_FINISHED = controllerJNI.UPGRADE_AUTOP_STATUS_FINISHED_get();
  public final static int UPGRADE_AUTOP_STATUS_MAX = controllerJNI.UPGRADE_AUTOP_STATUS_MAX_get();
}
