/*
 * Lists controller result codes, each fetched from controllerJNI when the class is initialized.
 * Their values are unknown at compile time, so compare int results against these fields with == or
 * if chains, not switch labels.
 */
package com.belvalix.android.controller.api.jni;

public final class CONTROLLER_RES {
  public final static int CONTROLLER_UNREALIZED = controllerJNI.CONTROLLER_UNREALIZED_get();
  public final static int CONTROLLER_NULL_POINTER = controllerJNI.CONTROLLER_NULL_POINTER_get();
  public final static int CONTROLLER_NO_MATCHED = controllerJNI.CONTROLLER_NO_MATCHED_get();
  public final static int CONTROLLER_BUF_FULL = controllerJNI.CONTROLLER_BUF_FULL_get();
  public final static int CONTROLLER_BUF_EMPTY = controllerJNI.CONTROLLER_BUF_EMPTY_get();
  public final static int CONTROLLER_BADPARAMETERS = controllerJNI.CONTROLLER_BADPARAMETERS_get();
  public final static int CONTROLLER_FAILED = controllerJNI.CONTROLLER_FAILED_get();
  public final static int CONTROLLER_SUCCESS = controllerJNI.CONTROLLER_SUCCESS_get();
}
