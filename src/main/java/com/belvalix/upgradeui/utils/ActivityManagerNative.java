package com.belvalix.upgradeui.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.reflect.Method;

/**
 * The platform's activity manager, a hidden API, reached through reflection so that this also
 * compiles against a public SDK.
 */
public class ActivityManagerNative {
    private Object mActivityManager = null;

    public ActivityManagerNative() {
        try {
            mActivityManager = Class.forName("android.app.ActivityManagerNative")
                    .getMethod("getDefault").invoke(null);
        } catch (Exception e) {
            Log.e("Catch an exception: " + e);
        }
    }

    /**
     * The current configuration. When the activity manager gives none, that of the system
     * resources.
     */
    public Configuration getConfiguration() {
        Configuration config = (Configuration) invoke("getConfiguration");
        return config == null ? Resources.getSystem().getConfiguration() : config;
    }

    public void updatePersistentConfiguration(Configuration config) {
        Log.i("update persistent configuration, locale is " + config.locale);
        invoke("updatePersistentConfiguration", config);
    }

    private Object invoke(String name, Object... args) {
        if (mActivityManager == null) {
            return null;
        }
        try {
            for (Method method : mActivityManager.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    return method.invoke(mActivityManager, args);
                }
            }
        } catch (Exception e) {
            Log.e("Catch an exception: " + e);
        }
        return null;
    }
}
