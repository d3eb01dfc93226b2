/*
 * Wraps a native linked-list node holding one MSG_BUF_ITEM and a pointer to the next node. Walk
 * the list by calling getPNext until it returns null. Wrappers handed out by the getters borrow
 * native memory and never free it.
 */
package com.belvalix.android.controller.api.jni;

public class MSG_BUF_LIST {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MSG_BUF_LIST(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSG_BUF_LIST obj) {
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
        controllerJNI.delete_MSG_BUF_LIST(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setItem(MSG_BUF_ITEM value) {
    // getCPtr maps a null value to address zero, and value is also passed so it stays reachable
    // during the call.
    controllerJNI.MSG_BUF_LIST_item_set(swigCPtr, this, MSG_BUF_ITEM.getCPtr(value), value);
  }

  public MSG_BUF_ITEM getItem() {
    long cPtr = controllerJNI.MSG_BUF_LIST_item_get(swigCPtr, this);
    // A zero address yields null. Otherwise the item is wrapped with ownership false, so deleting
    // it frees nothing, and it must not be used after the node is freed.
    return (cPtr == 0) ? null : new MSG_BUF_ITEM(cPtr, false);
  }

  public void setPNext(MSG_BUF_LIST value) {
    controllerJNI.MSG_BUF_LIST_pNext_set(swigCPtr, this, MSG_BUF_LIST.getCPtr(value), value);
  }

  public MSG_BUF_LIST getPNext() {
    long cPtr = controllerJNI.MSG_BUF_LIST_pNext_get(swigCPtr, this);
    // Borrowed like getItem; a zero next pointer ends the list and comes back as null.
    return (cPtr == 0) ? null : new MSG_BUF_LIST(cPtr, false);
  }

  public MSG_BUF_LIST() {
    this(controllerJNI.new_MSG_BUF_LIST(), true);
  }

}
