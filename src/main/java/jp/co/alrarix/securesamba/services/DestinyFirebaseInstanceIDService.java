/*
 * Keeps the app's Firebase Instance ID token current by fetching the new token on each refresh and
 * storing it in the shared static field Cloudium.regid.
 */
package jp.co.alrarix.securesamba.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import jp.co.alrarix.securesamba.Cloudium;

public class DestinyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "TaskitFCM";

    /**
     * Firebase calls this whenever the token changes, so each call overwrites the earlier stored
     * value.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        Cloudium.regid = refreshedToken;
    }

}
