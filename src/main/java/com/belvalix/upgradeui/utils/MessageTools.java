/*
 * Keeps a shared, lock-guarded list of Messages, so a message can be stored before its handler
 * exists and picked up later by its what code.
 */
package com.belvalix.upgradeui.utils;

import android.os.Message;

import java.util.ArrayList;

public final class MessageTools {

	private static ArrayList<Message> mMsgBuf = new ArrayList<Message>();
	private static String mLock = "AsyncMesageBufLock";

	public static int addMsgToBuf(Message msg) {
		if (msg == null || mMsgBuf == null) {
			return -1;
		}

		synchronized (mLock) {
			mMsgBuf.add(msg);
		}

		return 0;
	}

	public static Message getMsgFromBuf(int what) {
		if (mMsgBuf == null || mMsgBuf.isEmpty()) {
			return null;
		}

		synchronized (mLock) {

			// Scans from the newest entry, and on a match removes indices 0 to i. Example: with
			// buffer [A(what 1), B(what 2), C(what 1)], asking for what 2 returns B and leaves
			// only C.
			for (int i = mMsgBuf.size() - 1; i >= 0; i--) {
				Message msg = mMsgBuf.get(i);
				if (what != msg.what) {
					continue;
				} else {
					for (int j = 0; j <= i; j++) {
						mMsgBuf.remove(0);
					}
					return msg;
				}
			}

			return null;
		}
	}

	public static Message cloneMsg(Message src) {
		Message cloned_msg = null;

		if (src == null) {
			cloned_msg = null;
		} else {
			// Takes a Message from the pool and copies what, arg1, arg2 and the same obj
			// reference; no other fields are copied.
			cloned_msg = Message.obtain();
			cloned_msg.what = src.what;
			cloned_msg.arg1 = src.arg1;
			cloned_msg.arg2 = src.arg2;
			cloned_msg.obj = src.obj;
		}

		return cloned_msg;
	}
}
