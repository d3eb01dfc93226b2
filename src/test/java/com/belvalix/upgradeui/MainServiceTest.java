/*
 * Runs MainService through Host: each test boots the app, waits for its first lines to the
 * controller, then appends controller lines to the inbox and steps the looper until an effect
 * shows. The effects checked are broadcasts, commands recorded by the host's recovery service, log
 * lines under the UpgradeUI tag, Settings.Global values and the default time zone. broadcasts and
 * logged are package-visible helpers for those checks. Each test ends by shutting the host down,
 * which closes the screen and destroys the services.
 */
package com.belvalix.upgradeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.belvalix.upgradeui.defined.ActionNameDefined;
import com.belvalix.upgradeui.defined.CommonDefined;
import com.belvalix.upgradeui.service.MainService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.TimeZone;

/**
 * The service's jobs that need no screen: start, reboot, reset, language, zone, SNTP, the launcher
 * list and the system changes passed to the controller.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    private Host host;

    @Before
    public void boot() {
        host = new Host().boot();
        // until steps 50 ms at a time, so 3000 ms allows 60 steps before the test fails.
        assertTrue(host.until(() -> host.outbox().contains("runControl\naddMsgToNotifySetTimeDiff\n"), 3000));
    }

    @After
    public void shutdown() {
        host.shutdown();
    }

    /**
     * Counts every broadcast the app or the test has sent since the application started, matched
     * by action.
     */
    static long broadcasts(Host host, String action) {
        return shadowOf(host.app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    static boolean logged(String msg) {
        // Messages must match exactly, not as substrings.
        return ShadowLog.getLogsForTag("UpgradeUI").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void startsAtBootAndAgainOnStartServiceBroadcast() {
        assertTrue(shadowOf(host.app).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_CHANGED)));
        assertTrue(logged("current model is1"));

        // The host is not stepped here, so the started service stays queued for
        // getNextStartedService; a Host.step would have consumed and launched it.
        host.app.sendBroadcast(new Intent(ActionNameDefined.ACTION_STARTSERVICE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void rebootMessagesRebootAndResetWipesData() {
        Host.send("MSG_ANDROID_BROAD_ID_REBOOT");
        Host.send("MSG_WEB2SRV_NOTIFY_REBOOT");
        // Both controller messages lead to a reboot broadcast, so the count must reach 2.
        assertTrue(host.until(() -> broadcasts(host, "android.intent.action.REBOOT") == 2, 5000));

        Host.send("MSG_WEB2SRV_NOTIFY_RESET_FACTORY");
        assertTrue(host.until(() -> !Host.RECOVERY_COMMANDS.isEmpty(), 5000));
        // The factory reset goes through the recovery system, whose first command line must ask
        // for a data wipe.
        assertTrue(Host.RECOVERY_COMMANDS.get(0).startsWith("--wipe_data\n"));
    }

    @Test
    public void languageIndexSelectsLocaleAndSixtyIsRefused() {
        // Index 60 is sent first and refused; 59 is accepted and selects the locale logged below.
        Host.send("MSG_SRV2AUTOP_NOTIFY_CHANGE_LANUAGE 60");
        Host.send("MSG_SRV2AUTOP_NOTIFY_CHANGE_LANUAGE 59");
        assertTrue(host.until(() -> logged("update persistent configuration, locale is hy_AM"), 5000));
        assertTrue(logged("language is not exits"));
    }

    @Test
    public void timeZoneAndSntpAreSet() {
        Host.send("MSG_SRV2AUTOP_NOTIFY_CHANGE_SNTP");
        // In every message here the two fields after the name are 0 0, and the payload follows
        // them.
        Host.send("MSG_SRV2AUTOP_NOTIFY_CHANGE_TIMEZONE 0 0 Asia/Tokyo");
        assertTrue(host.until(() -> TimeZone.getDefault().getID().equals("Asia/Tokyo"), 5000));
        // An SNTP message without a server only logs and leaves the setting unset.
        assertTrue(logged("SNTP server is null"));
        assertNull(Settings.Global.getString(host.app.getContentResolver(), CommonDefined.NTP_SERVER));

        Host.send("MSG_SRV2AUTOP_NOTIFY_CHANGE_SNTP 0 0 pool.ntp.org");
        assertTrue(host.until(() -> "pool.ntp.org".equals(
                Settings.Global.getString(host.app.getContentResolver(), CommonDefined.NTP_SERVER)), 5000));
    }

    @Test
    public void systemChangesReachTheController() {
        // The server is set first so that the SNTP notice sent to the controller carries it.
        Settings.Global.putString(host.app.getContentResolver(), CommonDefined.NTP_SERVER, "ntp.example");
        for (String action : new String[]{Intent.ACTION_TIME_CHANGED, Intent.ACTION_LOCALE_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED, CommonDefined.ACTION_SYSTEM_SETTING_TIME_CHANGE}) {
            host.app.sendBroadcast(new Intent(action));
        }
        // Broadcasts are delivered on the main looper, so idling is enough and no host step is
        // needed.
        shadowOf(Looper.getMainLooper()).idle();
        // Four broadcasts must produce these five lines in this order; endsWith ignores the lines
        // sent at boot.
        assertTrue(host.outbox().endsWith("addMsgToNotifySetTimeDiff\naddMsgToNotifySetLanguage\n"
                + "addMsgToNotifySetTimeDiff\naddMsgToNotifySetTimeZone\naddMsgToNotifySetSntp ntp.example 11\n"));
    }

    @Test
    public void launcherListIsBroadcastAndItsResultLogged() {
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_LAUNCHER 0 0 /data/launcher.xml");
        assertTrue(host.until(() -> broadcasts(host, ActionNameDefined.ACTION_UPDATE_LAUNCHER_LIST) == 1, 5000));
        Intent list = shadowOf(host.app).getBroadcastIntents().stream()
                .filter(i -> ActionNameDefined.ACTION_UPDATE_LAUNCHER_LIST.equals(i.getAction())).findFirst().get();
        // The launcher list path travels as the "file" extra.
        assertEquals("/data/launcher.xml", list.getStringExtra("file"));

        // A result without an "error" extra is logged as success, and one with it as "error:" plus
        // its text.
        host.app.sendBroadcast(new Intent(ActionNameDefined.ACTION_UPDATE_LAUNCHER_LIST_RESULT));
        host.app.sendBroadcast(new Intent(ActionNameDefined.ACTION_UPDATE_LAUNCHER_LIST_RESULT).putExtra("error", "no space"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("success"));
        assertTrue(logged("error:no space"));
    }

    @Test
    public void finishedWithoutScreenTakesFirmwareOverResetOverReboot() {
        // With no firmware downloaded, the finished status leads to the recovery system.
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_FINISHED 0 1 1");
        assertTrue(host.until(() -> !Host.RECOVERY_COMMANDS.isEmpty(), 5000));
        assertEquals(1, broadcasts(host, "android.intent.action.REBOOT")); // the host's recovery returns

        // Once a firmware path is known, the same status picks firmware instead; the path does not
        // exist, so it only reboots and no second recovery command is recorded.
        Host.send("MSG_AUTOP2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED 0 0 /nonexistent/firmware.zip");
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_FINISHED 0 1 1");
        assertTrue(host.until(() -> logged("firmware path is invalid just reboot, path = /nonexistent/firmware.zip"), 5000));
        assertEquals(1, Host.RECOVERY_COMMANDS.size());
        assertNull(host.screen);
    }

    @Test
    public void webUpgradeWithoutScreenUpdatesFirmwareDirectly() {
        Host.send("MSG_WEB2SRV_NOTIFY_UPGRADE_START 0 0 /nonexistent/web.zip");
        assertTrue(host.until(() -> logged("Update firmware without UI, path = /nonexistent/web.zip"), 5000));
        // The reboot may come up to 2000 ms after the log line, 40 more steps.
        assertTrue(host.until(() -> broadcasts(host, "android.intent.action.REBOOT") == 1, 2000));
        assertFalse(shadowOf(host.app).getNextStartedActivity() != null || host.screen != null);
    }
}
