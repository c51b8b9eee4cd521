/*
 * Stand-in for Firebase's FirebaseMessagingService (com.google.firebase:firebase-messaging): a
 * plain service whose hook gets each push message. The push server can't be reached here, so
 * messages come only from whoever calls the hook.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
