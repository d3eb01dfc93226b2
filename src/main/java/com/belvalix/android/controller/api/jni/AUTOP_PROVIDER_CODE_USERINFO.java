/*
 * Wraps a native record holding a user and a password. The object keeps a native address and an
 * ownership flag, and each getter and setter passes that address to controllerJNI. delete releases
 * the native record at most once.
 */
package com.belvalix.android.controller.api.jni;

public class AUTOP_PROVIDER_CODE_USERINFO {
  /**
   * Native address of the record: zero after delete, and getCPtr also reports zero for a null
   * wrapper.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the native record; it is cleared before the free, so a
   * second delete or a later finalize does not repeat it.
   */
  protected transient boolean swigCMemOwn;

  protected AUTOP_PROVIDER_CODE_USERINFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AUTOP_PROVIDER_CODE_USERINFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Zeroes the address even when the record is borrowed, so later getters and setters pass zero
   * instead of a stale address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        controllerJNI.delete_AUTOP_PROVIDER_CODE_USERINFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUser(String value) {
    controllerJNI.AUTOP_PROVIDER_CODE_USERINFO_user_set(swigCPtr, this, value);
  }

  public String getUser() {
    return controllerJNI.AUTOP_PROVIDER_CODE_USERINFO_user_get(swigCPtr, this);
  }

  public void setPasswd(String value) {
    controllerJNI.AUTOP_PROVIDER_CODE_USERINFO_passwd_set(swigCPtr, this, value);
  }

  public String getPasswd() {
    return controllerJNI.AUTOP_PROVIDER_CODE_USERINFO_passwd_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and takes ownership of it by passing true.
   */
  public AUTOP_PROVIDER_CODE_USERINFO() {
    this(controllerJNI.new_AUTOP_PROVIDER_CODE_USERINFO(), true);
  }

}
