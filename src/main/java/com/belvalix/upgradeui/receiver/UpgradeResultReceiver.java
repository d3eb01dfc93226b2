/*
 * Handles the launcher-list result broadcast: on a matching action it reads the error extra,
 * logging success if the extra is absent or the error text otherwise. Other actions, null inputs
 * and intents with no action are ignored.
 */
package com.belvalix.upgradeui.receiver;

import android.content.Context;
import android.content.Intent;

import com.belvalix.upgradeui.defined.ActionNameDefined;
import com.belvalix.upgradeui.defined.IntentKeyDefine;
import com.belvalix.upgradeui.utils.Log;

public class UpgradeResultReceiver extends BaseReceiver{
    public UpgradeResultReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent){

        if(context == null || intent == null ){
            return;
        }

        String action = intent.getAction();
        if(action == null)
        {
            return;
        }

        if(action.equals(ActionNameDefined.ACTION_UPDATE_LAUNCHER_LIST_RESULT)){
            checkUpdateLauncherListResult(intent);
        }

    }

    /**
     * Returns -1 only for a null intent, otherwise 0 whatever the extra holds; onReceive discards
     * the value.
     */
    private int checkUpdateLauncherListResult(Intent intent){
        int ret = -1;
        if(intent == null){
            return  ret;
        }

        // no error extra means the launcher list update succeeded
        String result = intent.getStringExtra(IntentKeyDefine.UPDATE_LAUNCHER_LIST_RESULT);
        if(result == null)
        {
            Log.e("success");
        }
        else {
            Log.e("error:"+result);
        }
        ret = 0;
        return ret;
    }
}
