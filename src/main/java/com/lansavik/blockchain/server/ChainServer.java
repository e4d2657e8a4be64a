/*
 * A started service that does no work of its own and cannot be bound.
 */
package com.lansavik.blockchain.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started while the camera or recorder app is in front, so that the app's process is kept.
 */
public class ChainServer extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not restart the service after it kills the
        // process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
