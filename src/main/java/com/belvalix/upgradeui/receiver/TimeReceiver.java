/*
 * Turns time, locale and time zone broadcasts, plus the custom settings broadcast, into messages
 * queued through the ControllerAPI singleton. A time zone change queues a time-difference message
 * and then a time-zone message. For the settings broadcast it reads ntp_server from
 * Settings.Global and forwards it with its length. onReceive ignores the int results of the
 * helpers.
 */
package com.belvalix.upgradeui.receiver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.belvalix.android.controller.api.ControllerAPI;
import com.belvalix.upgradeui.defined.CommonDefined;
import com.belvalix.upgradeui.utils.Log;

public class TimeReceiver extends BaseReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or an intent with no action, is dropped without logging.
        if(context == null || intent == null ){
            return;
        }

        String action = intent.getAction();
        if(action == null)
        {
            return;
        }

        if(action.equals(Intent.ACTION_TIME_CHANGED)){
            setTimeDiff();
        }
        else if(action.equals(Intent.ACTION_LOCALE_CHANGED)){
            setLanguage();
        }
        else if(action.equals(Intent.ACTION_TIMEZONE_CHANGED)){
            // The time difference is queued before the zone, in the order the controller receives
            // them.
            setTimeDiff();
            setTimezone();
        }
        else if(action.equals(CommonDefined.ACTION_SYSTEM_SETTING_TIME_CHANGE)){
            setSntpServer(context);
        }
    }

    private int setTimeDiff(){
        return ControllerAPI.getInstance().addMsgToNotifySetTimeDiff();
    }

    private int setLanguage(){
        Log.i("set cfg language");

        return  ControllerAPI.getInstance().addMsgToNotifySetLanguage();
    }

    private int setTimezone(){
        Log.i("set cfg timezone");
        return  ControllerAPI.getInstance().addMsgToNotifySetTimeZone();
    }

    private int setSntpServer(Context context){
        Log.i("set cfg sntp server1");

        // Returns -1 without queuing anything when the context or its resolver is null.
        if(context == null)
        {
            return -1;
        }

        ContentResolver contentResolver = context.getContentResolver();
        if(contentResolver == null){
            return  -1;
        }

        String serverString = Settings.Global.getString(contentResolver, CommonDefined.NTP_SERVER);
        // A missing or empty setting is sent as "" with length 0, so the controller never gets
        // null.
        if(serverString == null || serverString.isEmpty()){
            serverString="";
        }

        Log.i("sntp server is "+ serverString);
        // The length is String.length(), counted in UTF-16 units rather than bytes.
        return  ControllerAPI.getInstance().addMsgToNotifySetSntp(serverString, serverString.length());
    }
}
