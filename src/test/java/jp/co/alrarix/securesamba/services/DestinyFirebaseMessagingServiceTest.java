/*
 * Robolectric tests of the push path. push builds a data-only RemoteMessage and hands it to a
 * newly set-up DestinyFirebaseMessagingService, and notifications reads back what the shadow
 * NotificationManager holds. The tests then check the notification, its open intent, the badge
 * broadcast, what Cloudium takes from that intent, and the token refresh. Cloudium's static fields
 * and the service's notification IDs outlive a test. So every test that notifies ends by passing
 * each notificationID extra to removeNotificationID, and appInBackground runs before each test.
 */
package jp.co.alrarix.securesamba.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.alrarix.securesamba.Cloudium;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DestinyFirebaseMessagingServiceTest {

    /** Cloudium's foreground state is process-wide: an earlier test may have left it in front. */
    @Before
    public void appInBackground() {
        // setup, then pause and stop, leaves the activity created but no longer in front.
        Robolectric.buildActivity(Cloudium.class).setup().pause().stop();
    }

    /**
     * Every message carries docId 42 and the text "body of " plus the title; a null badge leaves
     * the key out, which is the no-badge case.
     */
    private static void push(String title, String badge) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", title);
        data.put("message", "body of " + title);
        data.put("docId", "42");
        if (badge != null) {
            data.put("badge", badge);
        }
        Robolectric.setupService(DestinyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageInBackgroundNotifiesAndSetsTheBadge() {
        // a launcher that takes badge counts
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        // The launcher is registered and given a BADGE_COUNT_UPDATE filter before the push, so the
        // broadcast read below has a receiver that declares it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        push("Hello", "3");

        Notification n = notifications().get(0);
        assertEquals("Hello", shadowOf(n).getContentTitle());
        assertEquals("body of Hello", shadowOf(n).getContentText());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("42", open.getStringExtra("docId"));
        // get(0) takes the first broadcast of the application shadow, which the assert expects to
        // carry 3, the "3" pushed above.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(3, badge.getIntExtra("badge_count", 0));
        // The ID arrives as a string extra of the open intent; handing it back frees that slot for
        // the next test.
        DestinyFirebaseMessagingService.removeNotificationID(Integer.parseInt(open.getStringExtra("notificationID")));
    }

    @Test
    public void openingANotificationHandsThePayloadToThePageAndFreesItsSlot() throws Exception {
        for (int i = 1; i <= 3; i++) {
            push("m" + i, null);
            Thread.sleep(2);
        }
        Intent first = null;
        // m1 is picked out by title, so the test does not depend on the order of
        // getAllNotifications.
        for (Notification n : notifications()) {
            if ("m1".equals(shadowOf(n).getContentTitle())) {
                first = shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        // Cloudium is started with m1's saved open intent; the asserts then read its payload from
        // the static pushNotificationDatas.
        ActivityController<Cloudium> app = Robolectric.buildActivity(Cloudium.class, first).setup();
        assertEquals("m1", Cloudium.pushNotificationDatas.getString("title"));
        assertEquals("42", Cloudium.pushNotificationDatas.getString("docId"));

        // while the app is in front nothing is shown; back in the background the freed slot takes a new ID
        push("m4", null);
        // Still three: the fourth push came while Cloudium was in front.
        assertEquals(3, notifications().size());
        app.pause().stop();
        // The same message again, now with Cloudium stopped, makes a fourth notification.
        push("m4", null);
        assertEquals(4, notifications().size());
        // Frees the IDs of all four notifications so that later tests start with none taken.
        for (Notification n : notifications()) {
            DestinyFirebaseMessagingService.removeNotificationID(
                    Integer.parseInt(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notificationID")));
        }
        app.destroy();
    }

    @Test
    public void tokenRefreshStoresTheToken() {
        // Cleared first, so the asserts show that onTokenRefresh set it and not an earlier test.
        Cloudium.regid = null;
        Robolectric.setupService(DestinyFirebaseInstanceIDService.class).onTokenRefresh();
        assertTrue(Cloudium.regid.length() > 0);
        // With the stub getToken, this is the UUID kept under "token" in the firebase_iid
        // preferences.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Cloudium.regid);
    }
}
