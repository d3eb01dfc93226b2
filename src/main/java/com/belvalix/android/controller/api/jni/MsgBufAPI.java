/*
 * Wraps a native message buffer API object; getTopMsg hands back the top entry as a MSG_BUF_ITEM.
 */
package com.belvalix.android.controller.api.jni;

public class MsgBufAPI {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MsgBufAPI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MsgBufAPI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        controllerJNI.delete_MsgBufAPI(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MSG_BUF_ITEM getTopMsg() {
    // Wraps the result with ownership set, so its delete or finalize frees it. Unlike
    // MSG_BUF_LIST.getItem there is no null check, so a zero address still yields a wrapper.
    return new MSG_BUF_ITEM(controllerJNI.MsgBufAPI_getTopMsg(swigCPtr, this), true);
  }

  public MsgBufAPI() {
    this(controllerJNI.new_MsgBufAPI(), true);
  }

}
