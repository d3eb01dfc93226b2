/*
 * Starts MainService whenever it receives one of the two boot-completed actions or the
 * start-service action. Any other action, and a null context, intent or action, is ignored.
 */
package com.belvalix.upgradeui.receiver;

import android.content.Context;
import android.content.Intent;

import com.belvalix.upgradeui.defined.ActionNameDefined;
import com.belvalix.upgradeui.service.MainService;

/**
 * Starts MainService at boot, and again on the START_SERVICE broadcast that MainService sends when
 * it is destroyed.
 */
public class BootReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.equals(ActionNameDefined.ACTION_BOOTCOMPLETED)
                || action.equals(ActionNameDefined.ACTION_BOOTCOMPLETED2)
                || action.equals(ActionNameDefined.ACTION_STARTSERVICE)) {
            // The same start runs for all three actions. If MainService is already running, the
            // platform only delivers another start command to it.
            context.startService(new Intent(context, MainService.class));
        }
    }
}
