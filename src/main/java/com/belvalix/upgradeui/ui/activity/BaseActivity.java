/*
 * Common base for the full-screen upgrade screens. onCreate runs the subclass init, takes a wake
 * lock and sets the fullscreen layout and background; onDestroy stops the timeout thread, releases
 * the lock and calls deInit last. The activity registers itself with MainService on resume and
 * deregisters on stop, and key presses and releases are consumed. TimeoutThread counts seconds on
 * its own thread while the subclass resets the count, and when the count exceeds its maximum, a
 * timeout message goes to the handler from getActivityHandler.
 */
package com.belvalix.upgradeui.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belvalix.upgradeui.R;
import com.belvalix.upgradeui.defined.HandleEventDefined;
import com.belvalix.upgradeui.service.MainService;
import com.belvalix.upgradeui.utils.DeviceTypeTools;
import com.belvalix.upgradeui.utils.Log;
import com.belvalix.upgradeui.utils.SystemTools;

import java.io.File;

/**
 * Base class of ui activity
 */
public abstract class BaseActivity extends Activity {
    /**
     * The subclass creates this in init and clears it in deInit.
     */
    protected Handler mHandler = null;
    /**
     * volatile because TimeoutThread reads it on each loop pass from its own thread to check that
     * it is still the current thread.
     */
    protected volatile TimeoutThread mTimeoutThread = null;
    /**
     * Set true when a TimeoutThread starts running and false by setTimeoutThreadStop; either this
     * flag or a change of mTimeoutThread ends the loop.
     */
    private volatile boolean mThreadRunFlag = false;

    public abstract int init();
    public abstract int deInit();
    public abstract BaseActivity getActivity();
    public abstract Handler getActivityHandler();

    @Override
    public void onAttachedToWindow() {
        try {
            if (DeviceTypeTools.isDeviceIT80() || DeviceTypeTools.isDeviceIT82()) {
                return;
            }
            // 2004: keyguard window type
            getWindow().setType(2004);
        } catch (Exception e) {
            Log.e("Catch an exception " + e);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before setContentView, so subclass handlers and listeners exist before the
        // subclass looks up its views.
        if (0 != init()) {
            Log.e("Init failed! it's a bad error");
        }
        if (0 != SystemTools.acquireWakeLock(this)) {
            Log.e("aquire WakeLock failed");
        }
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_upgrade);
        useBgSmart(findViewById(R.id.image_bg));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActivity();
    }

    /**
     * Stops the timeout thread and releases the wake lock taken in onCreate before deInit drops
     * the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setTimeoutThreadStop();
        if (null != mTimeoutThread) {
            mTimeoutThread = null;
        }
        if (0 != SystemTools.releaseWakeLock()) {
            Log.e("release WakeLock failed");
        }
        if (0 != deInit()) {
            Log.e("DeInit failed! it's a bad error");
        }
    }

    @Override
    protected void onStop() {
        // Removes the activity from MainService while it is not visible; onResume adds it back.
        resetActivity();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every non-null event consumes all keys, Back included.
        if (null == event) {
            return false;
        }
        //do nothing
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (null == event) {
            return false;
        }
        //do nothing
        return true;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }

    /**
     * Clearing both the flag and the reference ends the thread's loop at its next check, within
     * about one tick; the thread is not interrupted.
     */
    protected int setTimeoutThreadStop() {
        mThreadRunFlag = false;

        if (null != mTimeoutThread) {
            mTimeoutThread = null;
        }

        return 0;
    }

    private int setActivity() {
        return MainService.setActivity(getActivity());
    }

    private int resetActivity() {
        return MainService.resetActivity(getActivity());
    }

    /**
     * Uses the custom background picture when the file exists, otherwise the packaged default.
     * Returns -1 only when the layout is null.
     */
    private int useBgSmart(RelativeLayout layout) {
        int errResponse;
        if (null == layout) {
            errResponse = -1;
        } else {
            File file = new File("/config/Custom/Pictures/upgradeBg.jpg");
            if (null != file && file.exists()) {
                layout.setBackground(Drawable.createFromPath(file.getAbsolutePath()));
            } else {
                layout.setBackgroundResource(R.drawable.update_bg);
            }
            errResponse = 0;
        }
        return errResponse;
    }

    /**
     * Ticks every 1000 ms. When the count exceeds 30, about 31 s with no reset, it posts a timeout
     * and clears the count, so the timeout repeats every ~31 s. It runs while it is the
     * activity's current timeout thread.
     */
    protected class TimeoutThread extends Thread {
        private final int TIMEOUT_TIME = 1000;
        private final int TIMEOUT_CNT_MAX = 30;
        private int mTimeoutCnt = 0;

        protected TimeoutThread() {
            mTimeoutCnt = 0;
        }

        @Override
        public void run() {
            super.run();

            // Setting the flag here lets a thread started after a stop run again; if the stop came
            // before this point, the identity check below still ends the loop.
            mThreadRunFlag = true;

            while (mThreadRunFlag && mTimeoutThread == this) {
                SystemTools.wait(TIMEOUT_TIME);
                // cntTimeout(false) increments the count and returns the new value; 31 is the
                // first value above the maximum.
                if (TIMEOUT_CNT_MAX < cntTimeout(false)) {
                    cntTimeout(true);
                    Handler curHandler = getActivityHandler();
                    if (null != curHandler) {
                        curHandler.sendEmptyMessage(HandleEventDefined.HANDLEEVENT_TIMEOUT);
                    }
                }
            }
        }

        /**
         * Synchronized because the UI thread clears the count while this thread increments it.
         * Returns the count after the change.
         */
        public synchronized int cntTimeout(boolean clear) {
            if (clear) {
                mTimeoutCnt = 0;
            } else {
                mTimeoutCnt++;
            }
            return mTimeoutCnt;
        }
    }
}
