/*
 * Gives callers one shared ControllerAPI, created on the first getInstance call and returned
 * unchanged by every later call.
 */
package com.belvalix.android.controller.api;

import com.belvalix.android.controller.api.jni.ControlAPI;

public class ControllerAPI extends ControlAPI {

	private static ControllerAPI mInstance = null;  

    public static ControllerAPI getInstance(){
        if(mInstance == null){
            mInstance = new ControllerAPI();
        }
        return mInstance;
    }
}
