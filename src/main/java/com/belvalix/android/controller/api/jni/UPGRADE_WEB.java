/*
 * Wraps a native record with one string field, name, which controllerJNI reads or sets on every
 * call. Ownership follows the same rule as UPGRADE_DATA: the public constructor allocates and owns
 * the record, and delete or finalize frees it once and then zeroes the address.
 */
package com.belvalix.android.controller.api.jni;

public class UPGRADE_WEB {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UPGRADE_WEB(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UPGRADE_WEB obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        controllerJNI.delete_UPGRADE_WEB(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    controllerJNI.UPGRADE_WEB_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return controllerJNI.UPGRADE_WEB_name_get(swigCPtr, this);
  }

  public UPGRADE_WEB() {
    this(controllerJNI.new_UPGRADE_WEB(), true);
  }

}
