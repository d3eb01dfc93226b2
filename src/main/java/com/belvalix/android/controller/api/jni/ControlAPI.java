/*
 * Wraps a native controller object. The public constructor asks controllerJNI for a new instance
 * and owns it. Each method forwards the stored native address and this wrapper to the matching
 * controllerJNI call and returns its int result unchanged. The addMsgToNotify methods carry
 * details such as a cancel flag, an import-finished flag or an SNTP string. delete frees the
 * native object once and leaves the address at zero.
 */
package com.belvalix.android.controller.api.jni;

public class ControlAPI {
  /**
   * Native address passed to every call; after delete it is zero, and later method calls send zero
   * to controllerJNI.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ControlAPI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ControlAPI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before freeing, so a later delete or finalize skips the free; the
   * address is zeroed even when the object is borrowed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        controllerJNI.delete_ControlAPI(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void showVersion() {
    // Passing this alongside the address keeps the wrapper reachable for the length of the native
    // call, so finalize cannot free the object during it.
    controllerJNI.ControlAPI_showVersion(swigCPtr, this);
  }

  public int runControl() {
    return controllerJNI.ControlAPI_runControl(swigCPtr, this);
  }

  public int unrunControl() {
    return controllerJNI.ControlAPI_unrunControl(swigCPtr, this);
  }

  public int addMsgToNotifyUserInfo(int isCancel, AUTOP_PROVIDER_CODE_USERINFO pData) {
    // getCPtr turns a null pData into address zero; pData itself is passed too, so it stays
    // reachable during the call.
    return controllerJNI.ControlAPI_addMsgToNotifyUserInfo(swigCPtr, this, isCancel, AUTOP_PROVIDER_CODE_USERINFO.getCPtr(pData), pData);
  }

  public int addMsgToNotifySetTimeDiff() {
    return controllerJNI.ControlAPI_addMsgToNotifySetTimeDiff(swigCPtr, this);
  }

  public int addMsgToNotifyImportContactInfo(int importFinish) {
    return controllerJNI.ControlAPI_addMsgToNotifyImportContactInfo(swigCPtr, this, importFinish);
  }

  public int addMsgToNotifyImportBlacklistInfo(int importFinish) {
    return controllerJNI.ControlAPI_addMsgToNotifyImportBlacklistInfo(swigCPtr, this, importFinish);
  }

  public int addMsgToNotifyImportDoorphoneInfo(int importFinish) {
    return controllerJNI.ControlAPI_addMsgToNotifyImportDoorphoneInfo(swigCPtr, this, importFinish);
  }

  public int addMsgToNotifySetLanguage() {
    return controllerJNI.ControlAPI_addMsgToNotifySetLanguage(swigCPtr, this);
  }

  public int addMsgToNotifySetTimeZone() {
    return controllerJNI.ControlAPI_addMsgToNotifySetTimeZone(swigCPtr, this);
  }

  public int addMsgToNotifySetSntp(String sntpData, int nStrLen) {
    // The string and its length travel as separate arguments; nStrLen is not derived from sntpData
    // here, so callers must supply a matching value.
    return controllerJNI.ControlAPI_addMsgToNotifySetSntp(swigCPtr, this, sntpData, nStrLen);
  }

  public ControlAPI() {
    this(controllerJNI.new_ControlAPI(), true);
  }

}
