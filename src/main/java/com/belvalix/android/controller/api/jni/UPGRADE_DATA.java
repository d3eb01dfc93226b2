/*
 * Wraps one native upgrade record with five int fields; each getter and setter goes straight to
 * controllerJNI with the stored native address, so no value is cached on the Java side. The public
 * constructor allocates the record and owns it, and delete, which finalize also runs, frees it
 * once and then zeroes the address.
 */
package com.belvalix.android.controller.api.jni;

public class UPGRADE_DATA {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing address; with cMemoryOwn false, delete only forgets the address and never
   * frees it.
   */
  protected UPGRADE_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UPGRADE_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Freeing only a non-zero, owned address makes repeat calls harmless: the first call frees and
    // sets the address to 0, and a second call sees 0 and does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        controllerJNI.delete_UPGRADE_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNType(int value) {
    controllerJNI.UPGRADE_DATA_nType_set(swigCPtr, this, value);
  }

  public int getNType() {
    return controllerJNI.UPGRADE_DATA_nType_get(swigCPtr, this);
  }

  public void setNStatus(int value) {
    controllerJNI.UPGRADE_DATA_nStatus_set(swigCPtr, this, value);
  }

  public int getNStatus() {
    return controllerJNI.UPGRADE_DATA_nStatus_get(swigCPtr, this);
  }

  public void setNNeedDisplay(int value) {
    controllerJNI.UPGRADE_DATA_nNeedDisplay_set(swigCPtr, this, value);
  }

  public int getNNeedDisplay() {
    return controllerJNI.UPGRADE_DATA_nNeedDisplay_get(swigCPtr, this);
  }

  public void setNReboot(int value) {
    controllerJNI.UPGRADE_DATA_nReboot_set(swigCPtr, this, value);
  }

  public int getNReboot() {
    return controllerJNI.UPGRADE_DATA_nReboot_get(swigCPtr, this);
  }

  public void setNResetFactory(int value) {
    controllerJNI.UPGRADE_DATA_nResetFactory_set(swigCPtr, this, value);
  }

  public int getNResetFactory() {
    return controllerJNI.UPGRADE_DATA_nResetFactory_get(swigCPtr, this);
  }

  public UPGRADE_DATA() {
    this(controllerJNI.new_UPGRADE_DATA(), true);
  }

}
