/*
 * Drives the screen shown during an autop run: events arrive as Messages on AutopHandler, which
 * turns each into a view update, a credential dialog, a contact import, or a reboot, reset or
 * finish at the end. Any message other than a timeout also clears the TimeoutThread count
 * inherited from BaseActivity, so the disconnected state appears only after a stretch with no
 * events. Each real progress update re-arms a delayed fake-progress message that puts the bar back
 * into indeterminate mode when updates stop. init supplies the handler and click listener, and
 * BaseActivity.onCreate calls it before this class looks up its views. ImportContactService is
 * bound in onCreate and unbound in onDestroy.
 */
package com.belvalix.upgradeui.ui.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.android.controller.api.jni.AUTOP_PROVIDER_CODE_USERINFO;
import com.belvalix.android.controller.api.jni.ControlAPI;
import com.belvalix.upgradeui.R;
import com.belvalix.upgradeui.defined.CommonDefined;
import com.belvalix.upgradeui.defined.HandleEventDefined;
import com.belvalix.upgradeui.defined.UpgradeTypeDefined;
import com.belvalix.upgradeui.service.ImportContactService;
import com.belvalix.upgradeui.service.MainService;
import com.belvalix.upgradeui.utils.DeviceTypeTools;
import com.belvalix.upgradeui.utils.Log;
import com.belvalix.upgradeui.utils.MessageTools;
import com.belvalix.upgradeui.utils.SystemTools;
import com.belvalix.upgradeui.utils.ToastTools;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
 * Autop ui control
 */
public class AutopActivity extends BaseActivity {
    /**
     * Progress bar scale of 1000 steps, so one step is 0.1 % and the percentage text can carry one
     * decimal.
     */
    private final int PROGRESS_MAX = 1000;
    /**
     * Delay in ms after the last real progress update before the fake-progress message returns the
     * bar to indeterminate.
     */
    private final int PROGRESS_FAKE_TIMEOUT = 3000;
    private LinearLayout mLinearLayout = null;
    private ImageView mImgName = null;
    private SmoothProgressBar mProgressBar = null;
    private TextView mTextUpInfo = null;
    private TextView mTextUpName = null;
    private TextView mTextUpProgress = null;
    private Button mBtnReboot = null;

    /**
     * Click handler for the reboot button; init creates it, so it already exists when onCreate
     * attaches it.
     */
    private AutopListener mAutopListener = null;
    /**
     * Set only while the service is connected. bindService connects asynchronously, so this is
     * still null right after onCreate, and import requests that arrive before the connection go to
     * the error path.
     */
    private ImportContactService mImportService = null;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mImportService = null;
        }
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mImportService = ((ImportContactService.ImportBinder) service).getService();
        }
    };
    /**
     * The weak reference lets a queued or delayed message outlive the activity without keeping it
     * alive; a message that arrives after the activity is collected is logged and dropped.
     */
    private static class AutopHandler extends Handler {
        private WeakReference<AutopActivity> mActivityRef = null;

        public AutopHandler(AutopActivity activity) {
            if (null == activity) {
                Log.e("Bad parameters");
            } else {
                if (null != mActivityRef) {
                    mActivityRef.clear();
                    mActivityRef = null;
                }
                mActivityRef = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == msg) {
                return;
            }
            AutopActivity autopActivity = mActivityRef.get();
            if (null == autopActivity) {
                Log.e("autopActivity is null");
                return;
            }
            final int msgId = msg.what;
            // timeout reported by the timeout thread
            if (HandleEventDefined.HANDLEEVENT_TIMEOUT == msgId) {
                autopActivity.onTimeout(true);
            } else {
                // Any message other than a timeout, including the self-posted fake progress, counts
                // as activity: it hides the reboot button and restarts the timeout count from zero.
                autopActivity.onTimeout(false);
                // mTimeoutThread is null before the first refresh and after setTimeoutThreadStop,
                // so the count reset is skipped then.
                if (null != autopActivity.mTimeoutThread) {
                    autopActivity.mTimeoutThread.cntTimeout(true);
                }
                switch (msgId) {
                    case HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI:
                        autopActivity.onRefreshUpgradeUI(msg.arg1);
                        break;
                    case HandleEventDefined.HANDLEEVENT_AUTOP_FINISHED:
                        // arg1 is the reboot flag, arg2 the factory-reset flag, and obj the
                        // firmware path, which may be null.
                        autopActivity.onAutopFinished(msg.arg1, msg.arg2, (String)msg.obj);
                        break;
                    case HandleEventDefined.HANDLEEVENT_AUTOP_FAILED:
                        autopActivity.onAutopFailed(msg.arg1);
                        break;
                    case HandleEventDefined.HANDLEEVENT_AUTOP_INFO:
                        autopActivity.onAutopInfo((String)msg.obj);
                        break;
                    case HandleEventDefined.HANDLEEVENT_AUTOP_PROGRESS:
                        autopActivity.onAutopProgress(msg.arg1, msg.arg2);
                        break;
                    case HandleEventDefined.HANDLEEVENT_AUTOP_PROGRESS_FAKE:
                        autopActivity.onAutopProgressFake();
                        break;
                    case HandleEventDefined.HANDLEEVENT_AUTOPAUTHENTICATION:
                        autopActivity.onAutopAuthentication();
                        break;
                    case HandleEventDefined.HANDLEEVENT_AUTOP_IMPORT_CONTACT:
                        autopActivity.onAutopImportContact(msg.arg1, (String)msg.obj);
                        break;
                    case HandleEventDefined.HANDLEEVENT_IMPORT_CONTACT_FINISHED:
                        autopActivity.onImportContactFinished();
                        break;
                    case HandleEventDefined.HANDLEEVENT_IMPORT_CONTACT_ERROR:
                        autopActivity.onImportContactError((String)msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * BaseActivity.onCreate calls this before setContentView. The handler and listener are created
     * only when absent, so a repeated call keeps the existing instances.
     */
    @Override
    public int init() {
        if (null == mHandler) {
            mHandler = new AutopHandler(this);
        }
        if (null == mAutopListener) {
            mAutopListener = new AutopListener();
        }
        return 0;
    }

    /**
     * BaseActivity.onDestroy calls this last. Afterwards getActivityHandler returns null, so the
     * timeout thread and triggerProgressFake stop posting.
     */
    @Override
    public int deInit() {
        if (null != mAutopListener) {
            mAutopListener = null;
        }
        if (null != mHandler) {
            mHandler = null;
        }
        return 0;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * TimeoutThread in BaseActivity posts its timeout messages through the handler returned here.
     */
    @Override
    public Handler getActivityHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs init and sets the layout, so the views below can be found and
        // mAutopListener is already set.
        super.onCreate(savedInstanceState);
        mImgName = findViewById(R.id.image_name);
        mLinearLayout = findViewById(R.id.llayout);
        mProgressBar = findViewById(R.id.bar);
        mTextUpInfo = findViewById(R.id.textUpInfo);
        mTextUpName = findViewById(R.id.textUpName);
        mTextUpProgress = findViewById(R.id.textUpProgress);
        mBtnReboot = findViewById(R.id.btnReboot);
        // If any view is missing, the activity finishes at once without binding the service or
        // showing the start toast.
        if (null == mImgName || null == mLinearLayout || null == mProgressBar
            || null == mTextUpInfo || null == mTextUpName || null == mTextUpProgress
            || null == mBtnReboot) {
            Log.e("Get key objects failed");
            finish();
        } else {
            if (null != mAutopListener) {
                mBtnReboot.setOnClickListener(mAutopListener);
            }
            Intent intent = new Intent(this, ImportContactService.class);
            bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
            ToastTools.showLongTips(this, R.string.autop_start);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUI();
    }

    @Override
    protected void onDestroy() {
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onAttachedToWindow() {
        // super.onAttachedToWindow applies the same device check and window type again.
        if (!DeviceTypeTools.isDeviceIT80() && !DeviceTypeTools.isDeviceIT82()) {
            // 2004: keyguard window type
            getWindow().setType(2004);
        }
        super.onAttachedToWindow();
    }

    /**
     * On every resume the bar restarts at 0 of 1000. The buffered refresh message is replayed, so
     * the firmware or configuration view is rebuilt from its arg1.
     */
    private int initUI() {
        if (null != mProgressBar) {
            mProgressBar.setMax(PROGRESS_MAX);
            mProgressBar.setProgress(0);
        }
        Message msg = MessageTools.getMsgFromBuf(HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI);
        if (null != msg) {
            onRefreshUpgradeUI(msg.arg1);
        }
        // A credential request or contact import queued while no screen was up
        for (int what : new int[]{HandleEventDefined.HANDLEEVENT_AUTOPAUTHENTICATION,
                HandleEventDefined.HANDLEEVENT_AUTOP_IMPORT_CONTACT}) {
            Message queued = MessageTools.getMsgFromBuf(what);
            // Replayed only while the handler exists, between init and deInit; AutopHandler then
            // dispatches these like live events.
            if (null != queued && null != mHandler) {
                mHandler.sendMessage(MessageTools.cloneMsg(queued));
            }
        }
        return 0;
    }

    /**
     * Shows the configuration view with an indeterminate bar and the configuring text until real
     * progress arrives. Returns -1 and changes nothing if a needed view is missing.
     */
    private int showConf() {
        int errResponse = 0;
        if (null == mImgName || null == mLinearLayout || null == mProgressBar
            || null == mTextUpName || null == mTextUpProgress) {
            Log.e("Get key objects failed");
            errResponse = -1;
        } else {
            mImgName.setImageResource(R.drawable.autop_conf);
            mProgressBar.setIndeterminate(true);
            mTextUpName.setText(R.string.autop_conf);
            mTextUpProgress.setText(R.string.configuring);
            mProgressBar.setVisibility(View.VISIBLE);
            mImgName.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        return errResponse;
    }

    /**
     * Works like showConf but shows the firmware image and the calculating text.
     */
    private int showFirmware() {
        int errResponse = 0;
        if (null == mImgName || null == mProgressBar
            || null == mTextUpName || null == mTextUpProgress) {
            Log.e("Get key objects failed");
            errResponse = -1;
        } else {
            mImgName.setImageResource(R.drawable.autop_firmware);
            mProgressBar.setIndeterminate(true);
            mTextUpName.setText(R.string.autop_firmware);
            mTextUpProgress.setText(R.string.calculating);
            mProgressBar.setVisibility(View.VISIBLE);
            mImgName.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        return errResponse;
    }

    /**
     * true shows the network-disconnected text and the reboot button; false only hides the button.
     * Returns -1 if either view is missing.
     */
    private int onTimeout(boolean timeout) {
        int errResponse = 0;
        if (null == mTextUpProgress || null == mBtnReboot) {
            errResponse = -1;
        } else {
            if (timeout) {
                mTextUpProgress.setText(R.string.network_disconnected);
                mBtnReboot.setVisibility(View.VISIBLE);
            } else {
                mBtnReboot.setVisibility(View.GONE);
            }
        }
        return errResponse;
    }

    /**
     * Only the firmware type selects the firmware view; any other value shows configuration. A
     * timeout thread is started only when none is held, so repeated refreshes share one.
     */
    private int onRefreshUpgradeUI(int upgradeType) {
        switch (upgradeType) {
            case UpgradeTypeDefined.TYPE_AUTOP_UPDATE_FIRMWARE:
                showFirmware();
                break;
            default:
                showConf();
                break;
        }
        if (null == mTimeoutThread) {
            mTimeoutThread = new TimeoutThread();
            mTimeoutThread.start();
        }
        return 0;
    }

    /**
     * The flags are tested in a fixed priority: a firmware path wins over a factory reset, which
     * wins over a reboot, and with none set the activity just finishes. Example: a null path,
     * resetFactory 0 and reboot 1 lead to rebootAsync.
     */
    private int onAutopFinished(int reboot, int resetFactory, String firmwarePath) {
        int errResponse;
        if (null == mProgressBar || null == mTextUpProgress) {
            errResponse = -1;
        } else {
            errResponse = 0;

            // Stopping the thread first keeps a late timeout from replacing the completed text
            // with the disconnected message.
            setTimeoutThreadStop();

            ToastTools.showLongTips(this, R.string.autop_finish);

            mProgressBar.setProgress(PROGRESS_MAX);
            mTextUpProgress.setText(R.string.completed);
            if (null != firmwarePath) {
                Log.i("Update firmware with UI, path = " + firmwarePath + "; resetFactory = "
                    + resetFactory);
                SystemTools.updateFirmwareAsync(this, resetFactory, firmwarePath);
            } else if (0 != resetFactory) {
                SystemTools.resetFactoryAsync(this);
            } else if (0 != reboot) {
                SystemTools.rebootAsync(this);
            } else {
                finish();
            }
        }
        return errResponse;
    }
    /**
     * Stops the timeout thread, then reboots when reboot is non-zero or finishes otherwise. Always
     * returns 0.
     */
    private int onAutopFailed(int reboot) {
        ToastTools.showLongTips(this, R.string.autop_failed);

        setTimeoutThreadStop();

        if (0 != reboot) {
            SystemTools.reboot(this);
        } else {
            finish();
        }

        return 0;
    }

    private int onAutopInfo(String info) {
        int errResponse = 0;
        if (null == info || null == mTextUpInfo) {
            errResponse = -1;
        } else {
            // Each info string adds one line, so the text keeps growing for the whole run.
            mTextUpInfo.append(info + "\n");
        }
        return errResponse;
    }

    /**
     * Returns -1 for negative values or current > total. Example: current 2,500,000 of 10,000,000
     * gives a fraction of 0.25, bar 250 of 1000 and percent Math.round(250)/10 = 25.0. Since
     * current > 1,024,000, the text is 2500000/1024000 formatted as "2.44 MBs [25.0%]".
     */
    private int onAutopProgress(int current, int total) {
        int errResponse = 0;
        // current 0 with total 0 passes this check. 0f/0 is NaN, and both Math.round and the int
        // cast turn NaN into 0, so the text shows 0.0%.
        if (current < 0 || total < 0 || current > total) {
            errResponse = -1;
        } else if (null == mProgressBar || null == mTextUpProgress) {
            errResponse = -1;
        } else {
            mProgressBar.setIndeterminate(false);

            float fProgress = (float)current / total;
            float fProgressPercent = Math.round(fProgress * PROGRESS_MAX) / 10.0f;
            mProgressBar.setProgress((int)(fProgress * PROGRESS_MAX));
            DecimalFormat df = new DecimalFormat("#.00");

            final int unitKB = 1000;
            final int unitMB = 1000 * 1024;
            // The thresholds are checked largest first: 1500 gives "1.50 KBs" and 800 gives "800
            // Bytes".
            if (current > unitMB) {
                mTextUpProgress.setText(
                    df.format((float)current / unitMB) + " MBs [" + fProgressPercent + "%]");
            } else if (current > unitKB) {
                mTextUpProgress.setText(
                    df.format((float)current / unitKB) + " KBs [" + fProgressPercent + "%]");
            } else {
                mTextUpProgress.setText(current + " Bytes [" + fProgressPercent + "%]");
            }
            // Each real update restarts the 3000 ms fake-progress timer.
            triggerProgressFake();
        }
        return errResponse;
    }

    /**
     * Reached only through the fake progress message, which is posted only after a progress update
     * has run.
     */
    private int onAutopProgressFake() {
        mProgressBar.setIndeterminate(true);
        return 0;
    }

    /**
     * Shows a credential dialog. Confirm sends the trimmed name and password with cancel flag 0,
     * and cancel sends them with flag 1. Home and Back are consumed, so pressing one of the two
     * buttons is the only way to answer.
     */
    private int onAutopAuthentication() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_privide_code, null);

        final EditText nameEdit = view.findViewById(R.id.name_edit);
        final EditText passwordEdit = view.findViewById(R.id.password_edit);
        // Length filters cap what can be typed; the watcher also trims any text that exceeds the
        // limit.
        nameEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(CommonDefined.AUTOP_NAME_PASSWORD_MAX_LENGTH) });
        passwordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(CommonDefined.AUTOP_NAME_PASSWORD_MAX_LENGTH) });
        AutopTextChangeWatcher autopTextChangeListener = new AutopTextChangeWatcher();
        nameEdit.addTextChangedListener(autopTextChangeListener);
        passwordEdit.addTextChangedListener(autopTextChangeListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.autop_dialog_title).setView(view)
                .setPositiveButton(R.string.button_confrim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameEdit.getText().toString().trim();
                        String password = passwordEdit.getText().toString().trim();
                        setMsgToAutop(0, name, password);
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                setMsgToAutop(1, name, password);
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
        if (!DeviceTypeTools.isDeviceIT80() && !DeviceTypeTools.isDeviceIT82()) {
            // 2004: keyguard window type
            dialog.getWindow().setType(2004);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the key, so Home and Back do not dismiss the dialog.
                return (KeyEvent.KEYCODE_HOME == keyCode || KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
        return 0;
    }

    /**
     * A null or empty path and an unbound service both go to onImportContactError, whose result is
     * returned. Otherwise the bar turns indeterminate, mHandler is passed to the service with the
     * path and mode, and the service's return value is passed back.
     */
    private int onAutopImportContact(int mode, String filePath) {
        int errResponse;
        if (!(null != filePath && !filePath.isEmpty())) {
            errResponse = onImportContactError("File Path is null");
        } else if (null == mImportService) {
            errResponse = onImportContactError("ImportService is null");
        } else {
            if (null != mProgressBar) {
                mProgressBar.setIndeterminate(true);
                mProgressBar.setVisibility(View.VISIBLE);
            }
            errResponse = mImportService.importContact(filePath, true, mode, mHandler);
        }
        return errResponse;
    }

    /**
     * Logs the error and reports import failure to the controller with code 0. Returns -1 when
     * MainService has no ControlAPI.
     */
    private int onImportContactError(String errInfo) {
        Log.e("import err:" + errInfo);
        ControlAPI controlAPI = MainService.getControlAPI();
        return null == controlAPI ? -1 : controlAPI.addMsgToNotifyImportContactInfo(0);
    }

    /**
     * Success counterpart of onImportContactError; reports code 1.
     */
    private int onImportContactFinished() {
        Log.i("import finished");
        ControlAPI controlAPI = MainService.getControlAPI();
        return null == controlAPI ? -1 : controlAPI.addMsgToNotifyImportContactInfo(1);
    }
    /**
     * iscancel is 0 for confirm and 1 for cancel, and the credentials are forwarded either way.
     * Returns -1 only for a null name or password; the result of addProvideInfo is not used.
     */
    private int setMsgToAutop(int iscancel, String name, String password) {
        int errResponse = 0;

        if (!(null != name && null != password)) {
            errResponse = -1;
        } else {
            AUTOP_PROVIDER_CODE_USERINFO autopInfo = new AUTOP_PROVIDER_CODE_USERINFO();
            autopInfo.setUser(name);
            autopInfo.setPasswd(password);

            addProvideInfo(iscancel, autopInfo);
        }
        return errResponse;
    }

    /**
     * Returns 0 only when the info, user, password and ControlAPI are all present and the message
     * was queued; otherwise returns -1.
     */
    private int addProvideInfo(int iscancel, AUTOP_PROVIDER_CODE_USERINFO autopInfo) {
        int errResponse = -1;

        if (null != autopInfo && null != autopInfo.getUser() && null != autopInfo.getPasswd()) {
            ControlAPI controlAPI = MainService.getControlAPI();
            if (null != controlAPI) {
                controlAPI.addMsgToNotifyUserInfo(iscancel, autopInfo);
                errResponse = 0;
            }
        }
        return errResponse;
    }

    /**
     * The reboot button is the only view with this listener, and it becomes visible only after a
     * timeout.
     */
    private class AutopListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (null == v) {
                return;
            }
            switch (v.getId()) {
                case R.id.btnReboot:
                    SystemTools.reboot(AutopActivity.this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removing first keeps at most one pending fake progress message.
     */
    private int triggerProgressFake() {
        int errResponse = 0;
        if (null == mHandler) {
            errResponse = -1;
        } else {
            // switch the progress bar back to indeterminate when no progress arrives
            mHandler.removeMessages(HandleEventDefined.HANDLEEVENT_AUTOP_PROGRESS_FAKE);
            mHandler.sendEmptyMessageDelayed(HandleEventDefined.HANDLEEVENT_AUTOP_PROGRESS_FAKE,
                    PROGRESS_FAKE_TIMEOUT);
        }
        return errResponse;
    }

    /**
     * Both fields of the credential dialog share one instance.
     */
    class AutopTextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows a toast on each change while the text is longer than 63 characters.
            if (s.length() > 63) {
                ToastTools.showTips(getActivity(), R.string.autop_name_password_max_length);
            }
        }

        @Override
        public void afterTextChanged(Editable editObj) {
            // Text over the limit is replaced by its first 63 characters; clear and append each
            // fire this watcher again.
            if (editObj.length() > CommonDefined.AUTOP_NAME_PASSWORD_MAX_LENGTH) {
                CharSequence temp = editObj.subSequence(0, 63);
                editObj.clear();
                editObj.append(temp);
            }
        }
    }
}
