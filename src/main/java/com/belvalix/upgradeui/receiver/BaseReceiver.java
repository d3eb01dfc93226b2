/*
 * Superclass for the receivers; its empty onReceive ignores every broadcast unless a subclass
 * overrides it.
 */
package com.belvalix.upgradeui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseReceiver extends BroadcastReceiver{
    public BaseReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent){

    }
}
