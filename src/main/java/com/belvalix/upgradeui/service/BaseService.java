package com.belvalix.upgradeui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base class of the app's services. It binds nothing; a bound service overrides onBind.
 */
public abstract class BaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
