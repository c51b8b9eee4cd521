/*
 * Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase:firebase-iid): a plain
 * service whose hook is called when the token changes. No server can change it here.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
