/*
 * Runs the background side of the upgrade UI: the class loads native libraries when it is first
 * initialized, and onCreate builds the native controller objects and starts a polling thread that
 * reads messages from a native message buffer and dispatches them by ID. Each handler does one of
 * three things. It forwards the event as an Android Message to the registered activity's Handler.
 * Or, when no matching activity is registered, it starts AutopActivity or WebActivity and queues
 * the message through MessageTools.addMsgToBuf. Or it performs a system action directly: reboot,
 * factory reset, firmware update, locale, time zone or NTP server. The polling loop runs only
 * while mRunFlag is true, which init sets last and deInit clears first. mFirmwarePath is filled by
 * the download-finished message and read later by the finished and failed handlers.
 */
package com.belvalix.upgradeui.service;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.belvalix.android.controller.api.ControllerAPI;
import com.belvalix.android.controller.api.jni.ControlAPI;
import com.belvalix.android.controller.api.jni.MSG_ANDROID_BROADCAST_ID;
import com.belvalix.android.controller.api.jni.MSG_ANDROID_CONTROLLER_ID;
import com.belvalix.android.controller.api.jni.MSG_BUF_ITEM;
import com.belvalix.android.controller.api.jni.MsgBufAPI;
import com.belvalix.android.controller.api.jni.UPGRADE_AUTOP_STATUS;
import com.belvalix.android.controller.api.jni.UPGRADE_DATA;
import com.belvalix.android.controller.api.jni.UPGRADE_WEB;
import com.belvalix.upgradeui.R;
import com.belvalix.upgradeui.defined.ActionNameDefined;
import com.belvalix.upgradeui.defined.CommonDefined;
import com.belvalix.upgradeui.defined.HandleEventDefined;
import com.belvalix.upgradeui.defined.IntentKeyDefine;
import com.belvalix.upgradeui.defined.UpgradeTypeDefined;
import com.belvalix.upgradeui.receiver.TimeReceiver;
import com.belvalix.upgradeui.ui.activity.AutopActivity;
import com.belvalix.upgradeui.ui.activity.BaseActivity;
import com.belvalix.upgradeui.ui.activity.WebActivity;
import com.belvalix.upgradeui.utils.ActivityManagerNative;
import com.belvalix.upgradeui.utils.DeviceTypeTools;
import com.belvalix.upgradeui.utils.Log;
import com.belvalix.upgradeui.utils.MessageTools;
import com.belvalix.upgradeui.utils.SystemTools;

import java.util.Locale;

public class MainService extends BaseService {
    /**
     * Activity that currently receives forwarded events. It is static so that activities can
     * register through setActivity and resetActivity without a service instance. Handlers act on
     * it only if it is the expected subclass, AutopActivity or WebActivity.
     */
    private static BaseActivity mActivity = null;

    /**
     * Static so that getControlAPI can hand it out without a service reference. It is created once
     * in init and released in deInit, so it is null before onCreate and after onDestroy.
     */
    private static ControlAPI mControlAPI = null;
    private TimeReceiver mTimeReceiver = null;
    private MsgThread mMsgThread = null;
    private MsgBufAPI mMsgBufAPI = null;
    /**
     * Volatile because init and deInit write it on the service's thread while MsgThread reads it
     * in its loop condition. Clearing it ends the loop, but only after the current wait finishes.
     */
    private volatile boolean mRunFlag = false;
    /**
     * Set by the firmware-download-finished message and read by onAutopFinished and onAutopFailed.
     * It keeps its last value until another download-finished message replaces it.
     */
    private String mFirmwarePath = null;

    static {
        // Runs once when the class is loaded, before onCreate. If any System.load call throws,
        // class initialization fails and the service cannot be created.
        loadSystemLibs();
        loadUserLibs();
    }

    /**
     * Polling loop that adapts its wait to traffic: the wait grows while the buffer reports only
     * the dummy message and shrinks while real messages arrive.
     */
    private class MsgThread extends Thread {
        private final int WAIT_TIME_INIT = 200;
        private final int WAIT_TIME_MAX = 2000;
        private final int WAIT_TIME_MIN = 10;
        private final int WAIT_TIME_STEP = 10;
        /**
         * Starts at 0, so the first pass always clamps to WAIT_TIME_MIN: either 0+10 or 0-10
         * becomes 10.
         */
        private int mWaitTime = 0;
        /**
         * True only when the last poll returned the dummy ID. A missing buffer or a null message
         * also sets it false, so those cases poll at the fast rate.
         */
        private boolean mFreeTime = false;
        private MSG_BUF_ITEM mMsgBuf = null;

        @Override
        public void run() {
            super.run();
            while (mRunFlag) {
                onMessage();

                // Poll slower while idle, faster while messages keep arriving
                if (!mFreeTime && (mWaitTime > WAIT_TIME_INIT)) {
                    // A busy poll right after an idle stretch jumps straight back to
                    // WAIT_TIME_INIT instead of stepping down. For example, at 2000 a real message
                    // gives 200, then 190, 180 and so on down to 10, while each idle poll adds 10,
                    // up to 2000.
                    mWaitTime = WAIT_TIME_INIT;
                } else {
                    mWaitTime = mFreeTime ? (mWaitTime + WAIT_TIME_STEP)
                            : (mWaitTime - WAIT_TIME_STEP);
                }
                // Clamps the wait into [WAIT_TIME_MIN, WAIT_TIME_MAX]. This catches stepping past
                // 2000 when idle and below 10 when busy.
                if (WAIT_TIME_MAX < mWaitTime) {
                    mWaitTime = WAIT_TIME_MAX;
                } else if (WAIT_TIME_MIN > mWaitTime) {
                    mWaitTime = WAIT_TIME_MIN;
                }

                // mRunFlag is checked only after this wait, so stopping can be delayed by up to
                // one full wait of WAIT_TIME_MAX.
                SystemTools.wait(mWaitTime);
            }
        }

        /**
         * Handles at most one message per call. It returns -1 when there is no buffer, no message
         * or an unrecognised ID, 0 for the dummy ID, and otherwise whatever the chosen handler
         * returns.
         */
        private int onMessage() {
            int result = -1;
            if (null == mMsgBufAPI) {
                mFreeTime = false;
                return result;
            }

            mMsgBuf = mMsgBufAPI.getTopMsg();
            if (null == mMsgBuf) {
                mFreeTime = false;
                return result;
            }

            int msgId = mMsgBuf.getNMsgId();
            // The dummy ID is the only case treated as idle, and it is what lets the wait time
            // grow.
            if (MSG_ANDROID_CONTROLLER_ID.MSG_ID_DUMMY == msgId) {
                mFreeTime = true;
                result = 0;
            } else {
                mFreeTime = false;

                // The reboot ID comes from the broadcast ID set, while the others come from the
                // controller ID set. Each handler receives the same mMsgBuf that getTopMsg just
                // returned.
                if (MSG_ANDROID_BROADCAST_ID.MSG_ANDROID_BROAD_ID_REBOOT == msgId) {
                    result = SystemTools.reboot(MainService.this);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS == msgId) {
                    result = onAutopUpgradeStatus(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_AUTOP2SRV_NOTIFY_UPGRADE_INFO == msgId) {
                    result = onAutopUpgradeInfo(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_AUTOP2SRV_NOTIFY_UPGRADE_PROGRESS == msgId) {
                    result = onAutopUpgradeProgress(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_AUTOP2SRV_NOTIFY_UPGRADE_LAUNCHER == msgId) {
                    result = onAutopUpgradeLauncher(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_AUTOP2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED == msgId) {
                    result = onAutopUpgradeDownloadFirmwareFinished(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_WEB2SRV_NOTIFY_UPGRADE_START == msgId) {
                    // The web upgrade-start ID is routed to onWebUpgradeFinished, which passes the
                    // name from the UPGRADE_WEB payload on to onWebFinished.
                    result = onWebUpgradeFinished(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_PROGRESS == msgId) {
                    result = onWebUpgradeProgress(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_WEB2SRV_NOTIFY_REBOOT == msgId) {
                    result = onWebReboot(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_WEB2SRV_NOTIFY_RESET_FACTORY == msgId) {
                    result = onWebResetFactory(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_AUTOP2SRV_NOTIFY_PROVIDE_USERPW == msgId) {
                    result = onAutopAuthentication();
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_AUTOP2SRV_NOTIFY_IMPORT_CONTACT == msgId) {
                    result = onAutopImportContact(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_SRV2AUTOP_NOTIFY_CHANGE_LANUAGE == msgId) {
                    // These three IDs change system settings directly and never involve an
                    // activity.
                    result = onWebChangeLanguage(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_SRV2AUTOP_NOTIFY_CHANGE_TIMEZONE == msgId) {
                    result = onWebChangeTimezone(mMsgBuf);
                } else if (MSG_ANDROID_CONTROLLER_ID.MSG_SRV2AUTOP_NOTIFY_CHANGE_SNTP == msgId) {
                    result = onWebChangeSntp(mMsgBuf);
                }
            }

            return result;
        }
    }

    /**
     * Loads the libraries by absolute path from /app/lib in the listed order. If one fails,
     * System.load throws and none of the later ones are loaded.
     */
    private static void loadSystemLibs() {
        String libPath = "/app/lib";

        System.load(libPath + "/libgnustl_shared.so");

        System.load(libPath + "/librllog.so");

        System.load(libPath + "/libcrypto.so.0.9.7");

        System.load(libPath + "/libssl.so.0.9.7");

        System.load(libPath + "/libpjlib.so");

        System.load(libPath + "/libpjlib-util.so");

        System.load(libPath + "/libtinyxml.so");

        System.load(libPath + "/librllib.so");

        System.load(libPath + "/libipc.so");

        System.load(libPath + "/libdevctrl.so");

        System.load(libPath + "/libsqlite3.so.0");

        System.load(libPath + "/libcfg.so");

        System.load(libPath + "/libcontroller.so");
    }

    private static void loadUserLibs() {

    }

    /**
     * Registers the activity that will receive forwarded Messages. A null argument is rejected
     * with -1, so clearing must go through resetActivity.
     */
    public static int setActivity(BaseActivity activity) {
        if (null == activity) {
            return -1;
        }

        mActivity = activity;

        return 0;
    }

    /**
     * Clears the registration only if the caller is the one currently registered. This way a
     * departing activity cannot unregister a newer one that has already replaced it, and it gets
     * -1 instead.
     */
    public static int resetActivity(BaseActivity activity) {
        if (activity == mActivity) {
            mActivity = null;
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public void onCreate() {
        // init must run before start because it creates mMsgThread and sets mRunFlag. A thread
        // started with the flag still false would exit right away.
        super.onCreate();
        init();

        if (null == mMsgThread) {
            Log.e("msg thread is null");
        } else {
            mMsgThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // deInit stops the loop and releases the native objects before the receiver is
        // unregistered. The ACTION_STARTSERVICE broadcast is sent last, after teardown.
        deInit();

        if (null != mTimeReceiver) {
            unregisterReceiver(mTimeReceiver);
            mTimeReceiver = null;
        }

        Intent intent = new Intent(ActionNameDefined.ACTION_STARTSERVICE);
        sendBroadcast(intent);
    }

    /**
     * Returns null before init has run and after deInit.
     */
    public static ControlAPI getControlAPI() {
        return mControlAPI;
    }

    /**
     * Each object is created only when its field is null, so runControl runs only when the
     * ControlAPI is first created. The receiver, however, is registered on every call. mRunFlag is
     * set last so that the loop never sees a half-built state.
     */
    private int init() {
        if (null == mControlAPI) {
            mControlAPI = new ControlAPI();
            mControlAPI.runControl();
        }
        if (null == mMsgBufAPI) {
            mMsgBufAPI = new MsgBufAPI();
        }
        if (null == mMsgThread) {
            mMsgThread = new MsgThread();
        }
        if (null == mTimeReceiver) {
            mTimeReceiver = new TimeReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        intentFilter.addAction(CommonDefined.ACTION_SYSTEM_SETTING_TIME_CHANGE);
        // The same TimeReceiver instance handles the time, time-zone and locale changes as well as
        // the custom system-setting time action. onDestroy unregisters it.
        registerReceiver(mTimeReceiver, intentFilter);

        ControllerAPI.getInstance().addMsgToNotifySetTimeDiff();

        DeviceTypeTools.initIsIT80(this);

        mRunFlag = true;

        return 0;
    }

    private int deInit() {
        // Cleared first so the polling loop exits at its next check. The thread is not joined; it
        // only has its reference dropped. If it polls again before exiting, it finds mMsgBufAPI
        // null and returns -1.
        mRunFlag = false;

        if (null != mMsgThread) {
            mMsgThread = null;
        }
        if (null != mMsgBufAPI) {
            mMsgBufAPI = null;
        }
        if (null != mControlAPI) {
            // unrunControl is called before the reference is dropped, so the shared static
            // ControlAPI is stopped before getControlAPI starts returning null.
            mControlAPI.unrunControl();
            mControlAPI = null;
        }

        return 0;
    }

    /**
     * When display is 0, nothing happens and the method returns 0. Otherwise a registered
     * AutopActivity gets the refresh Message directly. Without one, a wake lock is taken,
     * AutopActivity is started and the Message is queued through MessageTools.addMsgToBuf, since
     * no Handler is reachable yet. The result is -1 only when the registered activity has no
     * Handler.
     */
    private int onAutopFile(int display) {
        int result = 0;
        if (0 != display) {
            if ((null != mActivity) && (mActivity instanceof AutopActivity)) {
                Handler curHandler = mActivity.getActivityHandler();

                if (null == curHandler) {
                    Log.e("curHandler is null");
                    result = -1;
                } else {
                    // The upgrade type in arg1 selects the view: configuration here, firmware and
                    // web firmware in the handlers below.
                    Message msg = Message.obtain();
                    msg.what = HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI;
                    msg.arg1 = UpgradeTypeDefined.TYPE_AUTOP_UPDATE_CONF;
                    msg.arg2 = 0;
                    msg.obj = null;

                    curHandler.sendMessage(msg);
                }
            } else {
                SystemTools.acquireWakeLock(this);

                Intent intent = new Intent();
                intent.setClass(this, AutopActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                Message msg = Message.obtain();
                msg.what = HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI;
                msg.arg1 = UpgradeTypeDefined.TYPE_AUTOP_UPDATE_CONF;
                msg.arg2 = 0;
                msg.obj = null;

                MessageTools.addMsgToBuf(msg);
            }
        }

        return result;
    }

    /**
     * Same delivery pattern as onAutopFile, but it does not check display. The firmware view is
     * always shown, with arg1 set to TYPE_AUTOP_UPDATE_FIRMWARE.
     */
    private int onAutopFirmware(int display) {
        int result = 0;
        if ((null != mActivity) && (mActivity instanceof AutopActivity)) {
            Handler curHandler = mActivity.getActivityHandler();

            if (null == curHandler) {
                Log.e("curHandler is null");
                result = -1;
            } else {
                Message msg = Message.obtain();
                msg.what = HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI;
                msg.arg1 = UpgradeTypeDefined.TYPE_AUTOP_UPDATE_FIRMWARE;
                msg.arg2 = 0;
                msg.obj = null;

                curHandler.sendMessage(msg);
            }
        } else {
            SystemTools.acquireWakeLock(this);

            Intent intent = new Intent();
            intent.setClass(this, AutopActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            Message msg = Message.obtain();
            msg.what = HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI;
            msg.arg1 = UpgradeTypeDefined.TYPE_AUTOP_UPDATE_FIRMWARE;
            msg.arg2 = 0;
            msg.obj = null;

            MessageTools.addMsgToBuf(msg);
        }

        return result;
    }

    /**
     * With a registered AutopActivity, the activity decides what to do: arg1 carries reboot, arg2
     * carries resetFactory and obj carries mFirmwarePath. If its Handler is null, the device
     * reboots at once and the result is -1.
     */
    private int onAutopFinished(int reboot, int resetFactory) {
        int result = 0;
        if ((null != mActivity) && (mActivity instanceof AutopActivity)) {
            Handler curHandler = mActivity.getActivityHandler();

            if (null == curHandler) {
                Log.e("curHandler is null, just reboot");
                SystemTools.reboot(this);
                result = -1;
            } else {
                Message msg = Message.obtain();
                msg.what = HandleEventDefined.HANDLEEVENT_AUTOP_FINISHED;
                msg.arg1 = reboot;
                msg.arg2 = resetFactory;
                msg.obj = mFirmwarePath;

                curHandler.sendMessage(msg);
            }
        } else {
            // Without a UI, the first matching case wins: a firmware path means an update that
            // takes the resetFactory flag; otherwise resetFactory means a reset; otherwise reboot
            // means a reboot. If reboot and resetFactory are both 0 and no path is known, nothing
            // happens.
            if (null != mFirmwarePath) {
                Log.i("Update firmware without UI, path = " + mFirmwarePath);
                SystemTools.updateFirmware(this, resetFactory, mFirmwarePath);
            } else if (0 != resetFactory) {
                SystemTools.resetFactory(this);
            } else if (0 != reboot) {
                SystemTools.reboot(this);
            }
        }

        return result;
    }

    /**
     * Works like onAutopFinished but ignores resetFactory. Without a UI, the only possible action
     * is a reboot when reboot is non-zero.
     */
    private int onAutopFailed(int reboot) {
        int result = 0;
        if ((null != mActivity) && (mActivity instanceof AutopActivity)) {
            Handler curHandler = mActivity.getActivityHandler();

            if (null == curHandler) {
                Log.e("curHandler is null, just reboot");
                SystemTools.reboot(this);
                result = -1;
            } else {
                Message msg = Message.obtain();
                msg.what = HandleEventDefined.HANDLEEVENT_AUTOP_FAILED;
                msg.arg1 = reboot;
                msg.arg2 = 0;
                msg.obj = mFirmwarePath;

                curHandler.sendMessage(msg);
            }
        } else {
            if (0 != reboot) {
                SystemTools.reboot(this);
            }
        }

        return result;
    }

    /**
     * A null or empty info returns -1 and is not sent. When no AutopActivity is registered, the
     * text is dropped but the result is still 0. A registered activity with a null Handler gives
     * -1.
     */
    private int onAutopInfo(String info) {
        int result = -1;
        if ((info != null) && (!info.isEmpty())) {
            if ((null != mActivity) && (mActivity instanceof AutopActivity)) {
                Handler curHandler = mActivity.getActivityHandler();

                if (null == curHandler) {
                    Log.e("curHandler is null");
                } else {
                    Message msg = Message.obtain();
                    msg.what = HandleEventDefined.HANDLEEVENT_AUTOP_INFO;
                    msg.arg1 = 0;
                    msg.arg2 = 0;
                    msg.obj = info;

                    curHandler.sendMessage(msg);

                    result = 0;
                }
            } else {
                result = 0;
            }
        }

        return result;
    }

    /**
     * Progress is forwarded only to a registered AutopActivity. Otherwise it is discarded, not
     * queued, and the result stays 0.
     */
    private int onAutopProgress(int current, int total) {
        int result = 0;
        if ((null != mActivity) && (mActivity instanceof AutopActivity)) {
            Handler curHandler = mActivity.getActivityHandler();

            if (null == curHandler) {
                Log.e("curHandler is null");
                result = -1;
            } else {
                Message msg = Message.obtain();
                msg.what = HandleEventDefined.HANDLEEVENT_AUTOP_PROGRESS;
                msg.arg1 = current;
                msg.arg2 = total;
                msg.obj = null;

                curHandler.sendMessage(msg);
            }
        }

        return result;
    }

    /**
     * Only filePath is used; it is broadcast under UPDATE_LAUNCHER_LIST_PATH with the
     * ACTION_UPDATE_LAUNCHER_LIST action. A null path returns -1 and sends nothing.
     */
    private int onAutopLauncher(int type, String filePath) {
        int result = 0;

        if (null == filePath) {
            result = -1;
        } else {
            Log.i("onAutopLauncher filePath:" + filePath);
            // Send broadcast to launcher
            Intent intent = new Intent(ActionNameDefined.ACTION_UPDATE_LAUNCHER_LIST);
            intent.putExtra(IntentKeyDefine.UPDATE_LAUNCHER_LIST_PATH, filePath);
            sendBroadcast(intent);
        }

        return result;
    }

    /**
     * Same delivery pattern as onAutopFirmware, but it targets WebActivity and uses
     * TYPE_WEB_UPDATE_FIRMWARE.
     */
    private int onWebFirmware() {
        int result = 0;

        if ((null != mActivity) && (mActivity instanceof WebActivity)) {
            Handler curHandler = mActivity.getActivityHandler();

            if (null == curHandler) {
                Log.e("curHandler is null");
                result = -1;
            } else {
                Message msg = Message.obtain();
                msg.what = HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI;
                msg.arg1 = UpgradeTypeDefined.TYPE_WEB_UPDATE_FIRMWARE;
                msg.arg2 = 0;
                msg.obj = null;

                curHandler.sendMessage(msg);
            }
        } else {
            SystemTools.acquireWakeLock(this);

            Intent intent = new Intent();
            intent.setClass(this, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            Message msg = Message.obtain();
            msg.what = HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI;
            msg.arg1 = UpgradeTypeDefined.TYPE_WEB_UPDATE_FIRMWARE;
            msg.arg2 = 0;
            msg.obj = null;

            MessageTools.addMsgToBuf(msg);
        }

        return result;
    }

    private int onWebProgress(int current, int total) {
        int result = 0;
        if ((null != mActivity) && (mActivity instanceof WebActivity)) {
            Handler curHandler = mActivity.getActivityHandler();

            if (null == curHandler) {
                Log.e("curHandler is null");
                result = -1;
            } else {
                Message msg = Message.obtain();
                msg.what = HandleEventDefined.HANDLEEVENT_WEB_PROGRESS;
                msg.arg1 = current;
                msg.arg2 = total;
                msg.obj = null;

                curHandler.sendMessage(msg);
            }
        } else {
            // With no WebActivity registered, this progress value is not delivered. onWebFirmware
            // opens the web view instead, and later progress messages reach it once the activity
            // registers.
            result = onWebFirmware();
        }

        return result;
    }

    /**
     * arg1 is always 1 here, so the activity is told to restart. Without a UI, a non-null firmware
     * name leads to an update with resetFactory 0; a null name leads to a plain reboot.
     */
    private int onWebFinished(String firmware) {
        int result = 0;
        if ((null != mActivity) && (mActivity instanceof WebActivity)) {
            Handler curHandler = mActivity.getActivityHandler();

            if (null == curHandler) {
                Log.e("curHandler is null, just reboot");
                SystemTools.reboot(this);
                result = -1;
            } else {
                Message msg = Message.obtain();
                msg.what = HandleEventDefined.HANDLEEVENT_WEB_FINISHED;
                msg.arg1 = 1;
                msg.arg2 = 0;
                msg.obj = firmware;

                curHandler.sendMessage(msg);
            }
        } else {
            if (null != firmware) {
                Log.i("Update firmware without UI, path = " + firmware);
                SystemTools.updateFirmware(this, 0, firmware);
            } else {
                SystemTools.reboot(this);
            }
        }

        return result;
    }

    /**
     * Returns 0 whenever UPGRADE_DATA is present, whatever the sub-handler returns. Statuses not
     * listed here are logged and ignored, so -1 means only a missing message or missing payload.
     */
    private int onAutopUpgradeStatus(MSG_BUF_ITEM msgBuf) {
        int result = -1;
        if (null != msgBuf) {
            UPGRADE_DATA upgradeData = msgBuf.getUpgradeData();
            if (null != upgradeData) {
                int status = upgradeData.getNStatus();
                int display = upgradeData.getNNeedDisplay();
                int reboot = upgradeData.getNReboot();
                int resetFactory = upgradeData.getNResetFactory();

                Log.d("status = " + status);
                Log.d("display = " + display);
                Log.d("reboot = " + reboot);
                Log.d("resetfactory = " + resetFactory);

                if (UPGRADE_AUTOP_STATUS.UPGRADE_AUTOP_STATUS_START == status) {
                    // Nothing to do when the upgrade starts
                } else if (UPGRADE_AUTOP_STATUS.UPGRADE_AUTOP_STATUS_UPDATE_FILE == status) {
                    onAutopFile(display);
                } else if (UPGRADE_AUTOP_STATUS.UPGRADE_AUTOP_STATUS_UPDATE_FIRMWARE == status) {
                    onAutopFirmware(display);
                } else if (UPGRADE_AUTOP_STATUS.UPGRADE_AUTOP_STATUS_FINISHED == status) {
                    onAutopFinished(reboot, resetFactory);
                } else if (UPGRADE_AUTOP_STATUS.UPGRADE_AUTOP_STATUS_FAILED == status) {
                    onAutopFailed(reboot);
                }
                result = 0;
            }
        }
        return result;
    }

    private int onAutopUpgradeInfo(MSG_BUF_ITEM msgBuf) {
        // Passes the message's data string to onAutopInfo, which rejects it if it is null or
        // empty.
        return (null == msgBuf) ? -1 : onAutopInfo(msgBuf.getData());
    }

    private int onAutopUpgradeProgress(MSG_BUF_ITEM msgBuf) {
        // param1 is the current value and param2 the total, passed unchanged to onAutopProgress.
        return (null == msgBuf) ? -1 : onAutopProgress(
                msgBuf.getNParam1(), msgBuf.getNParam2());
    }

    private int onAutopUpgradeLauncher(MSG_BUF_ITEM msgBuf) {
        // param1 is passed as the type and the data string as the file path. Only a null path
        // makes the call fail.
        return (null == msgBuf) ? -1 : onAutopLauncher(
                msgBuf.getNParam1(), msgBuf.getData());
    }

    /**
     * Always returns 0. When the message must be queued, it is added to the buffer before
     * AutopActivity is started. The same fallback runs when the registered activity has no
     * Handler.
     */
    private int onAutopAuthentication() {
        Message msg = Message.obtain();
        msg.what = HandleEventDefined.HANDLEEVENT_AUTOPAUTHENTICATION;
        msg.arg1 = 0;
        msg.arg2 = 0;
        msg.obj = null;

        if (((null == mActivity) || !(mActivity instanceof AutopActivity))) {
            Intent startIntent = new Intent(MainService.this, AutopActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MessageTools.addMsgToBuf(msg);
            MainService.this.startActivity(startIntent);
        } else {
            Handler curHandler = mActivity.getActivityHandler();
            if (null != curHandler) {
                curHandler.sendMessage(msg);
            } else {
                Intent startIntent = new Intent(MainService.this, AutopActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MessageTools.addMsgToBuf(msg);
                MainService.this.startActivity(startIntent);
            }
        }

        return 0;
    }

    private int onAutopUpgradeDownloadFirmwareFinished(MSG_BUF_ITEM msgBuf) {
        int ret_code = 0;
        if (null == msgBuf) {
            ret_code = -1;
        } else {
            // Stores the data string as the firmware path even if it is null. A null value makes
            // the later finished handler fall back to reset or reboot.
            mFirmwarePath = msgBuf.getData();
            Log.i("Get firmware path = " + mFirmwarePath);
        }
        return ret_code;
    }

    /**
     * Forwards param1 as arg1 and the data string as obj to AutopActivity. It uses the same
     * queue-and-start fallback as onAutopAuthentication.
     */
    private int onAutopImportContact(MSG_BUF_ITEM msgBuf) {
        int ret_code = 0;
        if (null == msgBuf) {
            ret_code = -1;
        } else {
            Message msg = Message.obtain();
            msg.what = HandleEventDefined.HANDLEEVENT_AUTOP_IMPORT_CONTACT;
            msg.arg1 = msgBuf.getNParam1();
            msg.arg2 = 0;
            msg.obj = msgBuf.getData();

            if (((null == mActivity) || !(mActivity instanceof AutopActivity))) {
                Intent startIntent = new Intent(MainService.this, AutopActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MessageTools.addMsgToBuf(msg);
                MainService.this.startActivity(startIntent);
            } else {
                Handler curHandler = mActivity.getActivityHandler();
                if (null != curHandler) {
                    curHandler.sendMessage(msg);
                } else {
                    Intent startIntent = new Intent(MainService.this, AutopActivity.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MessageTools.addMsgToBuf(msg);
                    MainService.this.startActivity(startIntent);
                }
            }
        }

        return ret_code;
    }

    private int onWebUpgradeProgress(MSG_BUF_ITEM msgBuf) {
        // The total is fixed at 1000, so param1 is read on that scale. For example, a param1 of
        // 250 gives current 250 of total 1000.
        return (null == msgBuf) ? -1 : onWebProgress(msgBuf.getNParam1(), 1000);
    }

    private int onWebUpgradeFinished(MSG_BUF_ITEM msgBuf) {
        int result = -1;
        if (null != msgBuf) {
            UPGRADE_WEB upgradeData = msgBuf.getUpgradeWeb();
            if (null != upgradeData) {
                String name = upgradeData.getName();
                result = onWebFinished(name);
            }
        }
        return result;
    }

    /**
     * Ignores the message contents and returns the result of SystemTools.reboot.
     */
    private int onWebReboot(MSG_BUF_ITEM msgBuf) {
        return SystemTools.reboot(this);
    }

    /**
     * Ignores the message contents and returns the result of SystemTools.resetFactory.
     */
    private int onWebResetFactory(MSG_BUF_ITEM msgBuf) {
        return SystemTools.resetFactory(this);
    }

    /**
     * The ID indexes two parallel resource arrays. For example, ID 2 builds a Locale from
     * languageCode[2] and countryCode[2]. The current configuration is copied first, so only the
     * locale changes before updatePersistentConfiguration applies it. IDs at or above
     * PHONE_LANGUAGE_COUNT_MAX return -1 before any array is read.
     */
    private int onWebChangeLanguage(MSG_BUF_ITEM msgBuf) {
        int ret_code = -1;
        if (null != msgBuf) {
            int languageTypeId = msgBuf.getNParam1();
            Log.d("language type is " + languageTypeId);
            if (languageTypeId >= CommonDefined.PHONE_LANGUAGE_COUNT_MAX) {
                Log.e("language is not exits");
                return ret_code;
            }
            String[] languageCode = getResources().getStringArray(R.array.language_code_item);
            String[] countryCode  = getResources().getStringArray(R.array.country_code_item);
            ActivityManagerNative activityManagerNative = new ActivityManagerNative();
            Configuration config = new Configuration();
            config.updateFrom(activityManagerNative.getConfiguration());

            Log.d("language code is [" + languageCode[languageTypeId] +
                    "] country code is [" + countryCode[languageTypeId] + "]"
            );
            config.locale = new Locale(languageCode[languageTypeId], countryCode[languageTypeId]);
            activityManagerNative.updatePersistentConfiguration(config);
            ret_code = 0;
        }
        return ret_code;
    }

    /**
     * The data string is passed to AlarmManager.setTimeZone as is. The result is 0 whenever the
     * message is non-null.
     */
    private int onWebChangeTimezone(MSG_BUF_ITEM msgBuf) {
        int ret_code = 0;
        if (null == msgBuf) {
            ret_code = -1;
        } else {
            String timezone = msgBuf.getData();
            Log.d("cur timezone is " + timezone);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.setTimeZone(timezone);
        }
        return ret_code;
    }

    /**
     * Writes the server string to Settings.Global under CommonDefined.NTP_SERVER. The result is -1
     * for a null message, a null or empty string, or a null ContentResolver.
     */
    private int onWebChangeSntp(MSG_BUF_ITEM msgBuf) {
        int ret_code = -1;
        if (null != msgBuf) {
            String strSntp = msgBuf.getData();
            if ((strSntp == null) || (strSntp.isEmpty())) {
                Log.e("SNTP server is null");
                return ret_code;
            }
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver != null) {
                Settings.Global.putString(contentResolver,
                        CommonDefined.NTP_SERVER,
                        strSntp);
                ret_code = 0;
            }
        }
        return ret_code;
    }
}
