package jp.co.alrarix.securesamba.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

import jp.co.alrarix.securesamba.Cloudium;
import jp.co.alrarix.securesamba.R;

import me.leolin.shortcutbadger.ShortcutBadger;

public class DestinyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "TaskitFCM";
    public static Context context;
    private static int countReceive = 0;
    /**
     * Three notification ID slots; a slot holding 0 counts as free, so an ID of 0 is never kept.
     */
    private static int[] tempNotifications = new int[3];

    /**
     * Wraps countReceive from 3 back to 0 so it stays a valid index (0 to 2) into
     * tempNotifications.
     */
    public static void initCountReceive() {
        if (countReceive==3) {
            countReceive = 0;
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (context == null) {
            context = this.getApplicationContext();
        }

        Log.d(TAG, "==> MyFirebaseMessagingService onMessageReceived");
        Log.d(TAG, "\tNotification Data: " + remoteMessage.getData().toString());

        sendNotification(remoteMessage.getData());
    }

    /**
     * Create and show a simple notification containing the received message data,
     * and update the launcher badge count if one is given.
     *
     * @param messageBundle data payload of the received message.
     */
    private void sendNotification(Map<String,String> messageBundle) {

        String title = messageBundle.get("title");
        if (title!=null && title.length()>0 && !Cloudium.isRunningActivity()) {

            Intent intent = new Intent(this, Cloudium.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            for (String key: messageBundle.keySet()) {
                intent.putExtra(key, messageBundle.get(key));
            }
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Must run before getNotificationID, which may use countReceive as an index.
            initCountReceive();
            int notifyID = getNotificationID();
            // Added after the payload extras, so it overrides any payload key of the same name.
            // A String like the others: Cloudium reads every extra with getStringExtra.
            intent.putExtra("notificationID", String.valueOf(notifyID));

            // Using the notification ID as request code keeps each PendingIntent distinct; a
            // repeated ID replaces the earlier intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyID /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.icon)
                    .setContentTitle(messageBundle.get("title"))
                    .setContentText(messageBundle.get("message"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(notifyID /* ID of notification */, notificationBuilder.build());
            countReceive ++;
        }

        String badge = messageBundle.get("badge");
        if (badge!=null && badge.length()>0) {
            // A non-numeric badge makes parseInt throw NumberFormatException.
            ShortcutBadger.applyCount(this.getApplicationContext(), Integer.parseInt(messageBundle.get("badge")));
        }
    }

    // Takes a free slot and fills it with the last 5 digits of the current time;
    // when all slots are taken, reuses the slot at countReceive.
    private int getNotificationID() {

        int result = 0;
        int err = 0;
        for (int i=0;i<tempNotifications.length;i++) {
            if (tempNotifications[i] == 0) {
                String time = String.valueOf(new Date().getTime());
                // Last five digits of epoch millis, e.g. 1700000012345 gives 12345; range 0 to
                // 99999.
                result = Integer.valueOf(time.substring(time.length()-5));
                tempNotifications[i] = result;
                break;
            }
            err ++;
        }

        // All three slots were taken, so the ID at countReceive is reused and that notification
        // gets replaced.
        if (err == 3) {
            result = tempNotifications[countReceive];
        }

        return result;
    }

    /**
     * Frees every slot holding id; an unknown id changes nothing.
     */
    public static void removeNotificationID(int id) {

        for (int i=0;i<tempNotifications.length;i++) {
            if (tempNotifications[i] == id) {
                tempNotifications[i] = 0;
            }
        }
    }
}
