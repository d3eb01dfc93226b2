/*
 * Carries out device-level actions for an upgrade screen: running shell commands, rebooting,
 * factory reset, staging a firmware package for recovery and holding a screen wake lock, plus
 * small path and bitmap helpers. Most methods return 0 on success and -1 for a null context or a
 * failed step. Reboot, reset and update branch on DeviceTypeTools: IT80 devices go through
 * execCommand with the su binary under /system/etc/dvp, and others use a broadcast or
 * PowerManager. Each Async variant runs its synchronous counterpart on a new thread after a
 * one-second sleep.
 */
package com.belvalix.upgradeui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.os.RecoverySystem;

import com.belvalix.upgradeui.defined.CommonDefined;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Locale;

public final class SystemTools {
    // Object
    private static PowerManager mPowerManager = null;
    /**
     * Shared by acquireWakeLock and releaseWakeLock; acquire creates the lock lazily, and release
     * sets it back to null so the next acquire builds a new one.
     */
    private static PowerManager.WakeLock mWakeLock = null;

    // Const
    private final static int ASYNC_WAIT_TIME = 1000;  // ms


//============================================
//              Public Functoins
//============================================

    public static String execCommand(String command) {
        StringBuilder sb = null;
        Process proc = null;

        if (command == null) {
            return null;
        }

        try {

            // IT80 devices use the shell at /system/bin/sh and others use /bin/sh; passing the
            // whole command after -c lets pipes, redirects and ';' work inside it.
            if(DeviceTypeTools.isDeviceIT80()) {
                proc = Runtime.getRuntime().exec(new String[]{"/system/bin/sh", "-c", command});
            }else{
                proc = Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", command});
            }
            InputStreamReader reader = new InputStreamReader(proc.getInputStream());
            LineNumberReader input = new LineNumberReader(reader);

            // Output lines are joined without separators; no output gives null
            String line;
            // Only standard output is read, and readLine blocks until the process closes it, so
            // the method waits for the command to stop writing.
            while ((line = input.readLine()) != null) {
                if (sb == null) {
                    sb = new StringBuilder();
                }
                sb.append(line);
            }
        } catch (IOException e) {
            Log.e("Catch an exception: " + e);
            // An I/O error discards any partial output, so the caller gets null, the same as for a
            // command that prints nothing.
            sb = null;
        } finally {
            // Destroying the process also closes its streams.
            if (null != proc) {
                proc.destroy();
            }
        }

        return sb == null ? null : sb.toString();
    }

    /**
     * Returns 0 after sleeping, or -1 for a negative ms or an interrupt; the interrupt is
     * swallowed, and sleep has already cleared the thread's interrupt flag.
     */
    public static int wait(int ms) {
        int ret = -1;
        if (ms >= 0) {
            try {
                Thread.sleep(ms);
                ret = 0;
            } catch (InterruptedException e) {
            }
        }
        return ret;
    }

    public static int reboot(Context context) {
        // Only a null context yields -1; otherwise 0 is returned whether or not the reboot starts,
        // because neither the su output nor the broadcast result is checked.
        int ret = 0;

        if (context == null) {
            ret = -1;
        } else {
            // The intent is built on every path but only sent on non-IT80 devices.
            Intent intent = new Intent("android.intent.action.REBOOT");
            intent.putExtra("nowait", 1);
            intent.putExtra("interval", 1);
            intent.putExtra("window", 0);

            if (DeviceTypeTools.isDeviceIT80()) {
                execCommand("/system/etc/dvp/bin/su -c 'sync;reboot'");
            } else {
                context.sendBroadcast(intent);
            }
        }
        return ret;
    }

    public static int rebootAsync(Context context) {
        int ret;

        if (context == null) {
            ret = -1;
        } else {
            // Waits ASYNC_WAIT_TIME (1000 ms) on a new thread before rebooting, so the caller gets
            // 0 at once and never learns the outcome.
            Thread thd = new Thread() {
                public void run() {
                    super.run();
                    SystemTools.wait(ASYNC_WAIT_TIME);
                    SystemTools.reboot(context);
                }
            };
            thd.start();
            ret = 0;
        }
        return ret;
    }

    public static int resetFactory(Context context) {
        int ret = -1;

        if (context == null) {
            return ret;
        }

        try {
            // An IOException from either wipe call falls back to a plain reboot and returns -1.
            RecoverySystem.rebootWipeUserData(context);
            RecoverySystem.rebootWipeCache(context);

        } catch (IOException e) {
            Log.e("Catch an exception: " + e);
            reboot(context);
            return ret;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager the device is rebooted normally and -1 is returned; otherwise it
        // reboots into recovery and returns 0.
        if (powerManager == null) {
            reboot(context);
        } else {
            if (DeviceTypeTools.isDeviceIT80()) {
                execCommand("/system/etc/dvp/bin/su -c 'sync;reboot recovery'");
            } else {
                powerManager.reboot("recovery");
            }

            ret = 0;
        }

        return ret;
    }

    public static int resetFactoryAsync(Context context) {
        int ret;

        if (context == null) {
            ret = -1;
        } else {
            Thread thd = new Thread() {
                public void run() {
                    super.run();
                    SystemTools.wait(ASYNC_WAIT_TIME);
                    SystemTools.resetFactory(context);
                }
            };
            thd.start();
            ret = 0;
        }

        return ret;
    }

    /**
     * Writes recovery instructions for firmware_path and reboots into recovery, returning 0; a
     * null context returns -1 with no action, while a null path, missing file, exception or
     * missing PowerManager each cause a plain reboot and -1.
     */
    @SuppressLint("SdCardPath")
    public static int updateFirmware(Context context, int reset_factory, String firmware_path) {
        int ret = -1;

        if (context == null) {
            return ret;
        }

        if (firmware_path == null) {
            reboot(context);
            return ret;
        } else {

            if (DeviceTypeTools.isDeviceIT80()) {
                // The inner cp command is quoted again as a whole so the path survives both the
                // outer shell and su's shell; existence is then checked on the /cache copy, not on
                // the source.
                execCommand("/system/etc/dvp/bin/su -c " + shellQuote("cp " + shellQuote(firmware_path) + " /cache/ota.zip"));
                File file = new File("/cache/ota.zip");
                if (file == null || !file.exists()) {
                    Log.e("firmware path is invalid just reboot, path = " + "/cache/ota.zip   R29/IT80");
                    reboot(context);
                    return ret;
                }
            } else {
                File file = new File(firmware_path);
                if (file == null || !file.exists()) {
                    Log.e("firmware path is invalid just reboot, path = " + firmware_path);
                    reboot(context);
                    return ret;
                }
            }

            try {
                if (DeviceTypeTools.isDeviceIT80()) {
                    execCommand("mkdir -p /cache/recovery/");
                    // '>' replaces any existing command file, while the R48 and IT82 branches
                    // append with '>>'.
                    execCommand("echo '--update_package=" + "/cache/ota.zip" + "' > /cache/recovery/command");

                } else if (DeviceTypeTools.DEVICE_IS_R48) {

                    //set up the upagrade command

                    execCommand("mv " + shellQuote(firmware_path) + " /mnt/internal_sd/upgrade/UPGRADE_FILE.zip");
                    wait(3);
                    // On R48 the package has been moved to the fixed name
                    // /mnt/internal_sd/upgrade/UPGRADE_FILE.zip, and recovery is pointed there
                    // with an English locale.
                    execCommand("mkdir -p /cache/recovery/");
                    execCommand("echo '--update_package=" + "/mnt/internal_sd/upgrade/UPGRADE_FILE.zip" + "' >> /cache/recovery/command");
                    execCommand("echo '--locale=en_US' >> /cache/recovery/command");

                } else if (DeviceTypeTools.DEVICE_IS_IT82) {

                    //set up the upagrade command

                    execCommand("mv " + shellQuote(firmware_path) + " /cache/ota.zip");
                    wait(3);
                    // IT82 moves the package to /cache/ota.zip, the same name the IT80 branch
                    // copies to, and appends the same update and locale lines.
                    execCommand("mkdir -p /cache/recovery/");
                    execCommand("echo '--update_package=" + "/cache/ota.zip" + "' >> /cache/recovery/command");
                    execCommand("echo '--locale=en_US' >> /cache/recovery/command");

                } else {
                    execCommand("mkdir -p /cache/recovery/");
                    // Other devices leave the package in place; quoting the whole option keeps a
                    // path with spaces or quotes as one argument to echo.
                    execCommand("echo " + shellQuote("--update_package=" + firmware_path) + " > /cache/recovery/command");

                }

                // Any nonzero reset_factory appends --wipe_data after the update line in the same
                // command file.
                if (reset_factory != 0) {
                    execCommand("echo '--wipe_data' >> /cache/recovery/command");
                }
            } catch (Exception e) {
                // Falls back to a plain reboot with -1, leaving in the command file whatever was
                // already written.
                Log.e("Catch an exception: " + e);
                reboot(context);
                return ret;
            }
        }

        if (DeviceTypeTools.isDeviceIT80()) {
            execCommand("/system/etc/dvp/bin/su -c 'sync;reboot recovery'");
        } else {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                reboot(context);
                return ret;
            }
            powerManager.reboot("recovery");
        }

        ret = 0;
        return ret;
    }

    /**
     * Like rebootAsync: returns 0 as soon as the thread starts, and updateFirmware's own result is
     * not reported.
     */
    public static int updateFirmwareAsync(Context context, int reset_factory, String firmware_path) {
        int ret;

        if (context == null) {
            ret = -1;
        } else {
            Thread thd = new Thread() {
                public void run() {
                    super.run();
                    SystemTools.wait(ASYNC_WAIT_TIME);
                    SystemTools.updateFirmware(context, reset_factory, firmware_path);
                }
            };
            thd.start();
            ret = 0;
        }

        return ret;
    }

    public static int acquireWakeLock(Context context) {
        int ret;

        if (context == null) {
            ret = -1;
        } else {
            if (mPowerManager == null) {
                mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            }
            // SCREEN_BRIGHT_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when
            // acquired, and ON_AFTER_RELEASE keeps it on briefly after release; the lock is
            // reference counted by default, so repeated calls stack acquires.
            if (mWakeLock == null) {
                mWakeLock = mPowerManager.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.ON_AFTER_RELEASE, "Power.wakelock");
            }
            mWakeLock.acquire();
            ret = 0;
        }

        return ret;
    }

    public static int releaseWakeLock() {
        if (mWakeLock != null) {
            // Turning off reference counting lets one release free the lock however many times
            // acquireWakeLock acquired it.
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
            mWakeLock = null;
        }
        if (mPowerManager != null) {
            mPowerManager = null;
        }
        return 0;
    }

    /**
     * Relies on Integer.parseInt, so null, "", "1.5" and out-of-range values such as "2147483648"
     * give false, while "-5" and "+5" give true.
     */
    public static boolean isInteger(String str) {
        boolean ret = false;
        try {
            Integer.parseInt(str);
            ret = true;
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    /**
     * @return 0 xml, 1 csv, 2 vcf, 10 zip, 11 bmp, 12 jpg, 13 png, -1 other
     */
    public static int getFileType(String file_path) {
        int file_type = -1;

        if (file_path == null) {
            return file_type;
        }

        // The extension starts at the last dot and is compared in lower case, e.g.
        // "/sdcard/Fw.ZIP" gives ".zip" and IMPORT_FILE_TYPE_ZIP, "a.tar.gz" gives ".gz" and -1,
        // and "x.jpeg" also gives -1.
        int index = file_path.lastIndexOf(".");
        if (index < 0) {
            return file_type;
        }

        String type = file_path.substring(index, file_path.length());
        type = type.toLowerCase(Locale.getDefault());

        if (".xml".equals(type)) {
            file_type = CommonDefined.IMPORT_FILE_TYPE_XML;
        } else if (".csv".equals(type)) {
            file_type = CommonDefined.IMPORT_FILE_TYPE_CSV;
        } else if (".vcf".equals(type)) {
            file_type = CommonDefined.IMPORT_FILE_TYPE_VCF;
        } else if (".zip".equals(type)) {
            file_type = CommonDefined.IMPORT_FILE_TYPE_ZIP;
        } else if (".bmp".equals(type)) {
            file_type = CommonDefined.IMPORT_FILE_TYPE_BMP;
        } else if (".jpg".equals(type)) {
            file_type = CommonDefined.IMPORT_FILE_TYPE_JPG;
        } else if (".png".equals(type)) {
            file_type = CommonDefined.IMPORT_FILE_TYPE_PNG;
        }

        return file_type;
    }

    // Not include type string
    public static String getFileName(String file_path) {
        if (file_path == null) {
            return null;
        }

        // Cuts at the last dot, e.g. "/data/fw.v2.zip" gives "/data/fw.v2"; a path with no dot
        // gives null, not the path itself.
        int index = file_path.lastIndexOf(".");
        if (index < 0) {
            return null;
        }
        return file_path.substring(0, index);
    }

    public static String getFileParent(String path) {
        // File.getParent gives null when the path has no separator, e.g. "fw.zip".
        return path == null ? null : new File(path).getParent();
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored; bm must not be null.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private static String shellQuote(String s) {
        // Wraps s in single quotes and rewrites each inner quote as '\'' so the shell reads one
        // literal word, e.g. a'b becomes 'a'\''b'.
        return "'" + s.replace("'", "'\\''") + "'";
    }
}
