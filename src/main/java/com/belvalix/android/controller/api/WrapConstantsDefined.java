/*
 * Exposes the constants of controllerConstants through a final class that adds nothing of its own.
 */
package com.belvalix.android.controller.api;

import com.belvalix.android.controller.api.jni.controllerConstants;

public final class WrapConstantsDefined implements controllerConstants {

}
