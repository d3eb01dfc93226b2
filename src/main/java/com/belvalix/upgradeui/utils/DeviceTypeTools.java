/*
 * Holds static flags naming the device model, set by initIsIT80 from the integer resource
 * default_model and read through the isDevice getters; getFirmwareModel separately returns
 * Build.MODEL.
 */
package com.belvalix.upgradeui.utils;

import android.content.Context;
import android.os.Build;

import com.belvalix.upgradeui.R;
import com.belvalix.upgradeui.defined.CommonDefined;

public class DeviceTypeTools {

	public static boolean DEVICE_IS_IT80 = false;
	public static boolean DEVICE_IS_R48 = false;
	public static boolean DEVICE_IS_IT82 = false;

	public static String getFirmwareModel() {
		return Build.MODEL;
	}

	public static int initIsIT80(Context context) {
		if (null == context) {
			return -1;
		}
		int model = context.getResources().getInteger(R.integer.default_model);
		Log.i("current model is" + model);

		// A matching model sets only its own flag and leaves the others as they were; an unknown
		// model clears all three.
		if(model == CommonDefined.MODEL_IT80){
			DEVICE_IS_IT80 = true;
		} else if(model == CommonDefined.MODEL_R48) {
				DEVICE_IS_R48 = true;
		} else if(model == CommonDefined.MODEL_IT82) {
			DEVICE_IS_IT82 = true;

		} else {
			DEVICE_IS_IT80 = false;
			DEVICE_IS_R48 = false;
			DEVICE_IS_IT82 = false;
		}
		return 0;
	}

	public static boolean isDeviceIT80() {
		return DEVICE_IS_IT80;
	}
	public static boolean isDeviceR48() {
		return DEVICE_IS_R48;
	}

	public static boolean isDeviceIT82() {
		return DEVICE_IS_IT82;
	}
}
