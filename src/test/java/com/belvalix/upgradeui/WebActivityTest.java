package com.belvalix.upgradeui;

import static com.belvalix.upgradeui.MainServiceTest.broadcasts;
import static com.belvalix.upgradeui.MainServiceTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belvalix.upgradeui.ui.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The web firmware screen: download progress, then the upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private Host host;

    @Before
    public void boot() {
        // A fresh host per test keeps broadcasts and logs from leaking between tests.
        host = new Host().boot();
    }

    @After
    public void shutdown() {
        host.shutdown();
    }

    private String progress() {
        return ((TextView) host.screen.get().findViewById(R.id.textUpProgress)).getText().toString();
    }

    @Test
    public void progressOpensScreenThenUpgradeUpdatesFirmwareOrReboots() {
        Host.send("MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_PROGRESS 100");
        // The screen reference is null-checked because the first progress message is what opens
        // the web screen.
        assertTrue(host.until(() -> null != host.screen && host.screen.get() instanceof WebActivity
                && progress().equals("downloading"), 5000));
        Host.send("MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_PROGRESS 500");
        // The test expects 500 to read as 50.0 percent, which implies progress is sent in tenths
        // of a percent.
        assertTrue(host.until(() -> progress().equals("[50.0%]"), 5000));

        Host.send("MSG_WEB2SRV_NOTIFY_UPGRADE_START 0 0 /nonexistent/web.zip");
        // Even a path that does not exist is expected to end in one reboot broadcast.
        assertTrue(host.until(() -> broadcasts(host, "android.intent.action.REBOOT") == 1, 5000));
        assertTrue(logged("Update firmware with UI, path = /nonexistent/web.zip"));
        // Once the upgrade starts, the label is expected to read completed rather than a
        // percentage.
        assertEquals("completed", progress());
        assertEquals("Firmware download finished", ShadowToast.getTextOfLatestToast());

        Host.send("MSG_WEB2SRV_NOTIFY_UPGRADE_START");
        // The broadcast count carries over, so the start message with no arguments must raise it
        // to 2.
        assertTrue(host.until(() -> broadcasts(host, "android.intent.action.REBOOT") == 2, 5000));
    }
}
