/*
 * Wraps one native message buffer entry holding a primary key, a message id, two int parameters, a
 * data length and a data string, each read and written through controllerJNI at the stored
 * address. Extra getters return upgrade views of the entry. Entries made with the public
 * constructor own their memory. Entries from MSG_BUF_LIST.getItem borrow theirs from the list
 * node, and those from MsgBufAPI.getTopMsg are wrapped as owned.
 */
package com.belvalix.android.controller.api.jni;

public class MSG_BUF_ITEM {
  /**
   * Native address of the entry; zero after delete, and getCPtr reports zero for a null wrapper.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MSG_BUF_ITEM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSG_BUF_ITEM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned, and clears the flag first so repeated calls are harmless; a borrowed
   * entry just loses its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        controllerJNI.delete_MSG_BUF_ITEM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNPrimaryKey(int value) {
    controllerJNI.MSG_BUF_ITEM_nPrimaryKey_set(swigCPtr, this, value);
  }

  public int getNPrimaryKey() {
    return controllerJNI.MSG_BUF_ITEM_nPrimaryKey_get(swigCPtr, this);
  }

  public void setNMsgId(int value) {
    controllerJNI.MSG_BUF_ITEM_nMsgId_set(swigCPtr, this, value);
  }

  public int getNMsgId() {
    return controllerJNI.MSG_BUF_ITEM_nMsgId_get(swigCPtr, this);
  }

  public void setNParam1(int value) {
    controllerJNI.MSG_BUF_ITEM_nParam1_set(swigCPtr, this, value);
  }

  public int getNParam1() {
    return controllerJNI.MSG_BUF_ITEM_nParam1_get(swigCPtr, this);
  }

  public void setNParam2(int value) {
    controllerJNI.MSG_BUF_ITEM_nParam2_set(swigCPtr, this, value);
  }

  public int getNParam2() {
    return controllerJNI.MSG_BUF_ITEM_nParam2_get(swigCPtr, this);
  }

  /**
   * The length and the data string are separate fields, and this setter does not derive one from
   * the other.
   */
  public void setNDataLen(int value) {
    controllerJNI.MSG_BUF_ITEM_nDataLen_set(swigCPtr, this, value);
  }

  public int getNDataLen() {
    return controllerJNI.MSG_BUF_ITEM_nDataLen_get(swigCPtr, this);
  }

  public void setData(String value) {
    controllerJNI.MSG_BUF_ITEM_data_set(swigCPtr, this, value);
  }

  public String getData() {
    return controllerJNI.MSG_BUF_ITEM_data_get(swigCPtr, this);
  }

  public UPGRADE_DATA getUpgradeData() {
    // Wraps the result with the ownership flag set, so the returned UPGRADE_DATA wrapper is
    // responsible for releasing what controllerJNI returned; each call creates a new wrapper.
    return new UPGRADE_DATA(controllerJNI.MSG_BUF_ITEM_getUpgradeData(swigCPtr, this), true);
  }

  public int getUpgradeDownloadProtocol() {
    return controllerJNI.MSG_BUF_ITEM_getUpgradeDownloadProtocol(swigCPtr, this);
  }

  public UPGRADE_WEB getUpgradeWeb() {
    // Same ownership rule as getUpgradeData: the new UPGRADE_WEB wrapper owns the returned
    // address.
    return new UPGRADE_WEB(controllerJNI.MSG_BUF_ITEM_getUpgradeWeb(swigCPtr, this), true);
  }

  public MSG_BUF_ITEM() {
    this(controllerJNI.new_MSG_BUF_ITEM(), true);
  }

}
