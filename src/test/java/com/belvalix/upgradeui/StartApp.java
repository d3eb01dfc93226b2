/*
 * Boots the app through Host and polls it every 100 ms for the number of seconds in the "seconds"
 * system property (40 if unset), printing each new observation with the elapsed time. show prints
 * a single value only when it differs from the last one printed under the same label. showNew
 * prints only the list items added since the last poll. The single map shown holds last values,
 * printed counts and the last contacts batch.
 */
package com.belvalix.upgradeui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Starts the app on the controller stand-in's inbox, as the device does at boot, and prints what
 * changes for -Dseconds seconds. Not a test: start.sh runs it (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Map<String, Object> shown = new HashMap<>();
    private long millis = 0;

    private void show(String what, Object value) {
        // put returns the previous value, so the line is printed only on a change; for example
        // "screen: none" is printed once however many polls return it. Null values are neither
        // printed nor stored.
        if (null != value && !value.equals(shown.put(what, value))) {
            System.out.printf("%6.1fs %s: %s%n", millis / 1000.0, what, value);
        }
    }

    private <T> void showNew(String what, List<T> list) {
        // The stored count is the list's size at the last poll; Math.min keeps subList in range if
        // the list has shrunk.
        int done = (Integer) shown.getOrDefault(what, 0);
        for (T item : list.subList(Math.min(done, list.size()), list.size())) {
            System.out.printf("%6.1fs %s: %s%n", millis / 1000.0, what, item);
        }
        shown.put(what, list.size());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void run() {
        Host host = new Host().boot();
        PowerManager power = (PowerManager) host.app.getSystemService(Context.POWER_SERVICE);
        ShadowContentResolver contacts = shadowOf(host.app.getContentResolver());
        // Each poll steps 100 ms, which is two 50 ms host slices, so the default runs 400 polls.
        for (; millis < Integer.getInteger("seconds", 40) * 1000L; millis += 100) {
            host.step(100);
            showNew("controller <-", List.of(host.outbox().split("\n")));
            showNew("log", ShadowLog.getLogsForTag("UpgradeUI").stream().map(l -> l.msg).toList());
            showNew("broadcast", shadowOf(host.app).getBroadcastIntents().stream()
                    .map(i -> i.getAction() + (null == i.getExtras() ? "" : " " + i.getExtras())).toList());
            showNew("power manager reboot", shadowOf(power).getRebootReasons());
            showNew("recovery", Host.RECOVERY_COMMANDS.stream().map(c -> c.replace('\n', ' ')).toList());
            // Only the latest toast's text can be read, so each new toast is printed with that
            // text.
            showNew("toast", Collections.nCopies(ShadowToast.shownToastCount(), ShadowToast.getTextOfLatestToast()));
            showNew("contacts delete", contacts.getDeletedUris());
            List<?> ops = contacts.getContentProviderOperations(ContactsContract.AUTHORITY);
            // A different list object is a new batch, so its printed count is reset to 0 and the
            // whole batch is printed.
            if (ops != shown.get("batch")) {
                shown.put("contacts <-", 0);
                showNew("contacts <-", ops);
                shown.put("batch", ops);
            }
            show("time zone", TimeZone.getDefault().getID());
            show("ntp_server", Settings.Global.getString(host.app.getContentResolver(), "ntp_server"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog is cast to AlertDialog to read its title.
            show("dialog", null == dialog ? "none" : shadowOf((AlertDialog) dialog).getTitle()
                    + (dialog.isShowing() ? " (showing)" : " (closed)"));
            Activity screen = null == host.screen ? null : host.screen.get();
            show("screen", null == screen ? "none" : screen.getClass().getSimpleName());
            if (null != screen) {
                ProgressBar bar = screen.findViewById(R.id.bar);
                show("title", text(screen, R.id.textUpName));
                show("progress", text(screen, R.id.textUpProgress));
                show("bar", bar.isIndeterminate() ? "running" : bar.getProgress() + "/" + bar.getMax());
                show("info", text(screen, R.id.textUpInfo).trim());
                show("reboot button", screen.findViewById(R.id.btnReboot).getVisibility() == View.VISIBLE ? "shown" : "hidden");
            }
        }
        // Stops the services once polling ends.
        host.shutdown();
    }
}
