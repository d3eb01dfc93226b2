/*
 * Declares no identifiers; the class is final and has no fields.
 */
package com.belvalix.android.controller.api.jni;

public final class MSG_ANDROID_INNERCTRL_ID {
}
