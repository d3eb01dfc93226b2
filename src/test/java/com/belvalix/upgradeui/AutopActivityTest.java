/*
 * Robolectric tests that drive AutopActivity through the Host harness. Host.send injects service
 * messages, and host.until checks a condition until it holds or the given milliseconds pass. Each
 * test boots its own host and shuts it down afterwards. The assertions read the screen's text
 * views and progress bar, toasts, dialogs, logged lines, reboot broadcasts, Host.RECOVERY_COMMANDS
 * and the host's outbox of replies.
 */
package com.belvalix.upgradeui;

import static com.belvalix.upgradeui.MainServiceTest.broadcasts;
import static com.belvalix.upgradeui.MainServiceTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalix.upgradeui.ui.activity.AutopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The configuration and firmware upgrade screen, as the service opens and drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutopActivityTest {
    /**
     * The 1 after the status makes the screen appear; the first test shows that the same message
     * with 0 opens nothing.
     */
    private static final String UPDATE_FILE = "MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_UPDATE_FILE 1 0 0";
    private Host host;

    @Before
    public void boot() {
        host = new Host().boot();
    }

    @After
    public void shutdown() {
        host.shutdown();
    }

    /**
     * Gives null while the host holds no screen, which is how the tests tell that the screen has
     * closed.
     */
    private Activity screen() {
        return null == host.screen ? null : host.screen.get();
    }

    private String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    private ProgressBar bar() {
        return screen().findViewById(R.id.bar);
    }

    /**
     * Waits up to five seconds for an AutopActivity that shows "configuring".
     */
    private void open() {
        Host.send(UPDATE_FILE);
        assertTrue(host.until(() -> screen() instanceof AutopActivity && text(R.id.textUpProgress).equals("configuring"), 5000));
    }

    @Test
    public void configurationScreenOpensOnlyWhenDisplayedAndRefreshesToFirmware() {
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_UPDATE_FILE 0 0 0");
        // Time passes before the null check, so a null here means the screen stayed closed and did
        // not merely open late.
        host.step(1000);
        assertNull(screen());
        open();
        assertEquals("Configuration upgrade", text(R.id.textUpName));

        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_UPDATE_FIRMWARE 1 0 0");
        assertTrue(host.until(() -> text(R.id.textUpName).equals("Firmware upgrade"), 5000));
        assertEquals("calculating", text(R.id.textUpProgress));
        assertTrue(bar().isIndeterminate());
    }

    @Test
    public void progressAndInfoAreShownAndTheBarRunsAgainAfterThreeSeconds() {
        open();
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_INFO 0 0 first");
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_INFO 0 0 second");
        // 512000 of 1024000 bytes shows as 512.00 KBs at 50.0%, and the bar reads 500 for that
        // half. Info lines pile up, each ending in a newline.
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_PROGRESS 512000 1024000");
        assertTrue(host.until(() -> text(R.id.textUpProgress).equals("512.00 KBs [50.0%]"), 5000));
        assertEquals("first\nsecond\n", text(R.id.textUpInfo));
        assertFalse(bar().isIndeterminate());
        assertEquals(500, bar().getProgress());
        // Once progress messages stop, the bar must turn indeterminate again within 3.5 seconds.
        assertTrue(host.until(() -> bar().isIndeterminate(), 3500));

        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_PROGRESS 2048001 4096002");
        // 2048001 bytes is shown rounded to 2.00 MBs, and half of 4096002 shows as 50.0%.
        assertTrue(host.until(() -> text(R.id.textUpProgress).equals("2.00 MBs [50.0%]"), 5000));
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_PROGRESS 3 2");
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_PROGRESS 1 1000");
        // Only the text of the last message is awaited: 1 of 1000 gives "1 Bytes [0.1%]".
        assertTrue(host.until(() -> text(R.id.textUpProgress).equals("1 Bytes [0.1%]"), 5000));
    }

    @Test
    public void finishedTakesFirmwareOverResetOverRebootOverClose() {
        open();
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_FINISHED 1 0 0");
        assertTrue(host.until(() -> null == screen(), 5000));
        assertEquals("Upgrade finished", ShadowToast.getTextOfLatestToast());

        open();
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_FINISHED 1 1 1");
        // FINISHED 1 1 1 queues a recovery command and leaves the screen showing "completed".
        assertTrue(host.until(() -> !Host.RECOVERY_COMMANDS.isEmpty(), 5000));
        assertEquals("completed", text(R.id.textUpProgress));

        Host.send("MSG_AUTOP2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED 0 0 /nonexistent/firmware.zip");
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_FINISHED 1 1 1");
        // With a firmware path that does not exist, the finish only logs and reboots; the recovery
        // command count stays at the one queued earlier.
        assertTrue(host.until(() -> logged("firmware path is invalid just reboot, path = /nonexistent/firmware.zip"), 5000));
        assertTrue(logged("Update firmware with UI, path = /nonexistent/firmware.zip; resetFactory = 1"));
        assertEquals(1, Host.RECOVERY_COMMANDS.size());
    }

    @Test
    public void failedRebootsOrCloses() {
        open();
        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_FAILED 1 1 0");
        // FAILED 1 1 0 sends one reboot broadcast and shows a toast, while the screen stays open.
        assertTrue(host.until(() -> broadcasts(host, "android.intent.action.REBOOT") == 1, 5000));
        assertEquals("Upgrade failed", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof AutopActivity);

        // A refresh right after the stop starts a new timeout thread, and the stopped one ends
        Handler handler = ((AutopActivity) screen()).getActivityHandler();
        handler.sendMessage(handler.obtainMessage(2, 0, 0));
        handler.sendMessage(handler.obtainMessage(4, 1, 0));
        handler.sendMessage(handler.obtainMessage(2, 0, 0));
        host.step(1);
        // Passes only when exactly one live thread's class name ends in $TimeoutThread.
        assertTrue(host.until(() -> 1 == Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("$TimeoutThread")).count(), 3000));

        Host.send("MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS 0 0 UPGRADE_AUTOP_STATUS_FAILED 1 0 0");
        // FAILED 1 0 0 closes the screen instead of rebooting.
        assertTrue(host.until(() -> null == screen(), 5000));
    }

    private AlertDialog credentialDialog() {
        // Waits for a showing AlertDialog and checks its title before handing it to the test.
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Provider user name and password", shadowOf(dialog).getTitle());
        return dialog;
    }

    @Test
    public void queuedCredentialRequestOpensDialogAndButtonsAnswer() {
        Host.send("MSG_AUTOP2SRV_NOTIFY_PROVIDE_USERPW");
        AlertDialog dialog = credentialDialog();
        assertTrue(screen() instanceof AutopActivity);
        EditText name = dialog.findViewById(R.id.name_edit);
        name.setText("x".repeat(70));
        // Seventy characters are cut to 64, with a toast explaining why.
        assertEquals(64, name.getText().length());
        assertEquals("At most 64 characters", ShadowToast.getTextOfLatestToast());
        name.setText(" alice ");
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button replies 0 with the name trimmed of its spaces and the password.
        assertTrue(host.until(() -> host.outbox().endsWith("addMsgToNotifyUserInfo 0 alice secret\n"), 1000));

        Host.send("MSG_AUTOP2SRV_NOTIFY_PROVIDE_USERPW");
        // Waits for a new dialog object, so the click below cannot land on the one already
        // answered.
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() != dialog, 5000));
        credentialDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button replies 1 with an empty name and an empty password, which leaves two
        // spaces.
        assertTrue(host.until(() -> host.outbox().endsWith("addMsgToNotifyUserInfo 1  \n"), 1000));
    }

    @Test
    public void queuedContactImportIsImportedAndAnswered() throws Exception {
        File vcf = File.createTempFile("contacts", ".vcf");
        Files.write(vcf.toPath(), "BEGIN:VCARD\nFN:Ann Lee\nTEL:1\nEND:VCARD\nBEGIN:VCARD\nFN:Bob\nEND:VCARD\n".getBytes());
        Host.send("MSG_AUTOP2SRV_NOTIFY_IMPORT_CONTACT 0 0 " + vcf);
        assertTrue(host.until(() -> host.outbox().contains("addMsgToNotifyImportContactInfo"), 5000));
        assertTrue(host.outbox().endsWith("addMsgToNotifyImportContactInfo 1\n"));
        // Two cards give two raw-contact inserts, and a successful import is answered with 1.
        assertEquals(2, shadowOf(host.app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY)
                .stream().filter(op -> op.getUri().equals(ContactsContract.RawContacts.CONTENT_URI)).count());

        Host.send("MSG_AUTOP2SRV_NOTIFY_IMPORT_CONTACT 0 0 /nonexistent/contacts.vcf");
        // A missing file is answered with 0.
        assertTrue(host.until(() -> host.outbox().endsWith("addMsgToNotifyImportContactInfo 0\n"), 5000));
    }

    @Test
    public void networkTimeoutShowsRebootButtonWhichReboots() {
        open();
        View button = screen().findViewById(R.id.btnReboot);
        assertEquals(View.GONE, button.getVisibility());
        // The reboot button starts hidden and must appear within 40 seconds, together with the
        // "network disconnected" text.
        assertTrue(host.until(() -> button.getVisibility() == View.VISIBLE, 40000));
        assertEquals("network disconnected", text(R.id.textUpProgress));
        button.performClick();
        // One click on the button sends exactly one reboot broadcast.
        assertEquals(1, broadcasts(host, "android.intent.action.REBOOT"));
    }
}
