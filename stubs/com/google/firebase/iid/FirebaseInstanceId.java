/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which no served version
 * still has in this form and whose server can't be reached here. Only the members the app calls.
 * The token is made on this device the first time it is asked for and kept in the app's
 * preferences.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_iid", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            // Firebase gets its token from its servers and can return null until one exists. This
            // stub makes a random one on the device and never returns null.
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
