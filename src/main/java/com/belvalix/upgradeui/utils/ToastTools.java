/*
 * Shows a short or long Android toast from a string resource id or from text, returning -1 without
 * showing anything when the context or text is null, and 0 otherwise.
 */
package com.belvalix.upgradeui.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastTools {

    public static int showTips(Context ctx, int id) {
        int ret = 0;
        if (ctx == null) {
            ret = -1;
        } else {
            Toast.makeText(ctx, id, Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    public static int showTips(Context ctx, String str) {
        int ret = 0;

        if ((ctx == null) || (str == null)) {
            ret = -1;
        } else {
            Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * Same as the resource-id showTips, but shown for Toast.LENGTH_LONG.
     */
    public static int showLongTips(Context ctx, int id) {
        int ret;

        if (ctx == null) {
            ret = -1;
        } else {
            Toast.makeText(ctx, id, Toast.LENGTH_LONG).show();
            ret = 0;
        }
        return ret;
    }

}
