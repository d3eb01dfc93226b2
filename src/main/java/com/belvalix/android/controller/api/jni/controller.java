/*
 * Empty class that exposes the controllerConstants values through inheritance.
 */
package com.belvalix.android.controller.api.jni;

public class controller implements controllerConstants {
}
