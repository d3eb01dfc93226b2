/*
 * Shows a firmware download screen that is driven by messages delivered to its handler. A refresh
 * message shows the download view with a spinning bar and starts a timeout thread. Progress
 * messages turn the bar into a 0 to 1000 scale with a percent label. A finished message stops the
 * timeout thread and starts either a firmware update from the given path or a reboot. A timeout
 * message shows a disconnected notice and a reboot button, any other message hides the button and
 * feeds the timeout thread, and a buffered refresh is replayed each time the activity resumes.
 */
package com.belvalix.upgradeui.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalix.upgradeui.R;
import com.belvalix.upgradeui.defined.HandleEventDefined;
import com.belvalix.upgradeui.utils.Log;
import com.belvalix.upgradeui.utils.MessageTools;
import com.belvalix.upgradeui.utils.SystemTools;
import com.belvalix.upgradeui.utils.ToastTools;

import java.lang.ref.WeakReference;

public class WebActivity extends BaseActivity {
	
	/**
	 * Bar scale; using 1000 steps gives the percent label one decimal place.
	 */
	private final int PROGRESS_MAX = 1000;
	private LinearLayout mLinearLayout = null;
	private ImageView mImgName = null;
	private ProgressBar mProgressBar = null;
	private TextView mTextUpInfo = null;
	private TextView mTextUpName = null;
	private TextView mTextUpProgress = null;
	private Button mBtnReboot = null;
	private WebListener mWebListener = null;

	@Override
	public int init() {
		// Both objects are created only when absent, so repeated init calls keep the same handler
		// and listener.
		if (null == mHandler) {
			mHandler = new WebHandler(this);
		}

		if (null == mWebListener) {
			mWebListener = new WebListener();
		}

		return 0;
	}

	@Override
	public int deInit() {

		// After this, getActivityHandler returns null, and onCreate attaches no click listener if
		// it runs later.
		if (mWebListener != null) {
			mWebListener = null;
		}

		if (mHandler != null) {
			mHandler = null;
		}

		return 0;
	}

	@Override
	public BaseActivity getActivity() {
		return this;
	}

	@Override
	public Handler getActivityHandler() {
		return mHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImgName = findViewById(R.id.image_name);
		mLinearLayout = findViewById(R.id.llayout);
		mProgressBar = findViewById(R.id.bar);
		mTextUpInfo = findViewById(R.id.textUpInfo);
		mTextUpName = findViewById(R.id.textUpName);
		mTextUpProgress = findViewById(R.id.textUpProgress);
		mBtnReboot = findViewById(R.id.btnReboot);

		// A missing view means the layout does not hold the expected controls, so the activity
		// closes instead of failing later on a null view; the click listener and start toast
		// happen only when all views are present.
		if (null == mImgName || null == mLinearLayout || null == mProgressBar
				|| null == mTextUpInfo || null == mTextUpName
				|| null == mTextUpProgress || null == mBtnReboot) {
			Log.e("Get key objects failed");
			finish();
		} else {
			if (mWebListener != null) {
				mBtnReboot.setOnClickListener(mWebListener);
			}
			ToastTools.showLongTips(this, R.string.web_start);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initUI(); // Init UI control
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs on every resume and resets the bar to 0 of 1000 before any replayed refresh redraws the
	 * download view.
	 */
	private int initUI() {
		if (mProgressBar != null) {
			mProgressBar.setMax(PROGRESS_MAX);
			mProgressBar.setProgress(0);
		}

		// Replays the newest buffered refresh message, so a refresh queued before this activity
		// could handle it still shows. Reading it also removes every older buffered message.
		Message msg = MessageTools.getMsgFromBuf(HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI);
		if (msg != null) {
			onRefreshUpgradeUI(msg.arg1);
		}

		return 0;
	}

	private int showWebUpgrade() {
		if (null == mImgName || null == mLinearLayout || null == mProgressBar
				|| null == mTextUpName || null == mTextUpProgress) {
			Log.e("Get key objects failed");
			return -1;
		}

		mImgName.setImageResource(R.drawable.web_update);

		// Stays indeterminate until onWebProgress switches it to a determinate bar.
		mProgressBar.setIndeterminate(true);
		mTextUpName.setText(R.string.web_firmware);
		mTextUpProgress.setText(R.string.downloading);

		mProgressBar.setVisibility(View.VISIBLE);
		mImgName.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.VISIBLE);

		return 0;
	}

	private int onTimeout(boolean enable) {
		if (null == mTextUpProgress || null == mBtnReboot) {
			return -1;
		}

		if (enable) {
			mTextUpProgress.setText(R.string.network_disconnected);
			mBtnReboot.setVisibility(View.VISIBLE);
		} else {
			mBtnReboot.setVisibility(View.GONE);
		}

		return 0;
	}

	private int onRefreshUpgradeUI(int get_type) {
		showWebUpgrade();
		// The timeout thread is started only once; later refreshes just redraw the view.
		if (mTimeoutThread == null) {
			mTimeoutThread = new BaseActivity.TimeoutThread();
			mTimeoutThread.start();
		}

		return 0;
	}

	private int onWebProgress(int received, int whole) {
		// Rejects negative counts and a received count above the total, leaving the bar and label
		// unchanged.
		if (received < 0 || whole < 0 || received > whole) {
			return -1;
		}

		if (null == mProgressBar || null == mTextUpProgress) {
			return -1;
		}

		/* Switch progress mode */
		mProgressBar.setIndeterminate(false);

		// Example: received 250 of whole 1000 gives 0.25, bar position 250 and label "[25.0%]";
		// rounding to 1000 steps and dividing by 10 keeps one decimal.
		float progress = (received / (float) whole);
		float progress_percent = Math.round(progress * PROGRESS_MAX) / 10.0f;

		/* Set progress */
		mProgressBar.setProgress((int) (progress * PROGRESS_MAX));
		mTextUpProgress.setText("[" + progress_percent + "%]");

		return 0;
	}

	private int onWebFinished(String name) {
		if (null == mProgressBar || null == mTextUpProgress) {
			return -1;
		}

		// Stops the timeout thread before marking the bar full; a null name means no firmware path
		// was given, so the device reboots instead of updating.
		setTimeoutThreadStop();
		ToastTools.showLongTips(this, R.string.web_finish);
		mProgressBar.setProgress(PROGRESS_MAX);
		mTextUpProgress.setText(R.string.completed);

		if (name != null) {
			Log.i("Update firmware with UI, path = " + name);
			SystemTools.updateFirmwareAsync(this, 0, name);
		} else {
			SystemTools.rebootAsync(this);
		}

		return 0;
	}

	private static class WebHandler extends Handler {
		/**
		 * Weak reference so a pending message does not keep a destroyed activity in memory;
		 * handleMessage drops messages once the activity is gone.
		 */
		private WeakReference<WebActivity> mActivityRef = null;

		public WebHandler(WebActivity activity) {
			if (null == activity) {
				Log.e("Bad parameters");
			} else {

				if (mActivityRef != null) {
					mActivityRef.clear();
					mActivityRef = null;
				}

				mActivityRef = new WeakReference<WebActivity>(activity);
			}
		}

		@Override
		public void handleMessage(Message msg) {

			if (null == msg) {
				return;
			}

			WebActivity webActivity = mActivityRef.get();
			if (webActivity == null) {
				Log.e("webActivity is null");
				return;
			}

			int msg_what = msg.what;

			// A timeout shows the reboot button and stops here; every other message counts as
			// activity, hiding the button and passing true to cntTimeout on the timeout thread.
			if (HandleEventDefined.HANDLEEVENT_TIMEOUT == msg_what) {
				webActivity.onTimeout(true);
				return;
			} else {
				webActivity.onTimeout(false);
				if (webActivity.mTimeoutThread != null) {
					webActivity.mTimeoutThread.cntTimeout(true);
				}
			}

			switch (msg_what) {
			case HandleEventDefined.HANDLEEVENT_REFRESH_UPGRADE_UI:
				webActivity.onRefreshUpgradeUI(msg.arg1);
				break;

			case HandleEventDefined.HANDLEEVENT_WEB_PROGRESS:
				webActivity.onWebProgress(msg.arg1, msg.arg2);
				break;

			case HandleEventDefined.HANDLEEVENT_WEB_FINISHED:
				webActivity.onWebFinished((String) msg.obj);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Only the reboot button is handled; it calls SystemTools.reboot directly with this activity.
	 */
	private class WebListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (null == v) {
				return;
			}

			switch (v.getId()) {
			case R.id.btnReboot:
				SystemTools.reboot(WebActivity.this);
				break;
			default:
				break;
			}

		}

	}

}
