/*
 * Robolectric tests of push: registering a sender and posting the token, showing and tracking a
 * received push, and registering again after a token refresh or a network return. Pushes are fed
 * to PushListenerService as intents from sender "1234" with their extras. The tests then read the
 * shadowed notifications and the trait records that PyzeServers got. A tap is replayed by building
 * PyzePushTrackingActivity from the intent saved in the notification's PendingIntent.
 */
package com.valravik.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garvebex.games.minesweeper.Main;
import com.valravik.android.Pyze;
import com.valravik.android.PyzeManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Device;
import support.FreshProcess;

/** Push, on the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final FreshProcess process = new FreshProcess().sdkStarted();

    /**
     * Extras come as alternating key and value, so their count must be even; e.g. "mid", "m-9"
     * becomes the extra mid=m-9.
     */
    private static void deliver(String... extras) throws Exception {
        Intent push = new Intent(Device.app(), PushListenerService.class).putExtra("from", "1234");
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        Device.app().startService(push);
        // Makes the started service handle the intent now, before the assertions run.
        Device.runStartedServices();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void enablingPushRegistersAndPostsTheToken() throws Exception {
        // An empty sender id is expected to start no registration service.
        Pyze.enablePush("");
        assertNull("no registration without a sender", shadowOf(Device.app()).peekNextStartedService());

        Pyze.enablePush("1234");
        Device.runStartedServices();
        String token = PyzeManager.getPyzePreferences(Device.app()).getString("gcmToken", "");
        // The token is expected to end with ":GCM:1234", to be saved under gcmToken and to be
        // posted as trait "pn".
        assertTrue(token.endsWith(":GCM:1234"));
        assertEquals("1234", PyzeManager.getPyzePreferences(Device.app()).getString("senderId", ""));
        assertEquals(token, process.lastTrait("pn").optString("pn"));
    }

    @Test
    public void aPushIsAcknowledgedShownAndItsTapTrackedBeforeTheAppOpens() throws Exception {
        // A push with mid and cid is expected to post a "received" trait with both ids, and to
        // show one notification built from its title and msg extras.
        deliver("mid", "m-9", "cid", "c-9", "title", "Daily board", "msg", "A new board is waiting");
        JSONObject received = process.lastTrait("~mid");
        assertEquals("m-9", received.optString("~mid"));
        assertEquals("c-9", received.optString("~cid"));
        assertEquals("received", received.optString("action"));
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("Daily board", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new board is waiting", shown.extras.getString(Notification.EXTRA_TEXT));

        // Takes the intent inside the notification's PendingIntent and builds the activity from
        // it, as a tap would. The activity should post "opened", start Main and finish itself.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        PyzePushTrackingActivity tracking = Robolectric.buildActivity(PyzePushTrackingActivity.class, tap).setup().get();
        Device.settle();
        assertEquals("opened", process.lastTrait("~mid").optString("action"));
        assertEquals("m-9", process.lastTrait("~mid").optString("~mid"));
        assertEquals(Main.class.getName(), shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tracking.isFinishing());

        // a second notification's tap tracks its own message
        deliver("mid", "m-11", "cid", "c-11", "title", "Weekly board", "msg", "Another board");
        // The second notification is found by its title rather than its position. Its tap must
        // post its own mid and cid, not those of the first push.
        Notification second = notifications().stream()
                .filter(n -> "Weekly board".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        Robolectric.buildActivity(PyzePushTrackingActivity.class, shadowOf(second.contentIntent).getSavedIntent()).setup();
        Device.settle();
        assertEquals("m-11", process.lastTrait("~mid").optString("~mid"));
        assertEquals("c-11", process.lastTrait("~mid").optString("~cid"));

        // With h set to "true", the push is still acknowledged under m-10, but no third
        // notification appears.
        deliver("mid", "m-10", "cid", "c-9", "title", "Quiet", "msg", "hidden", "h", "true");
        assertEquals("m-10", process.lastTrait("~mid").optString("~mid"));
        assertEquals("a hidden push shows nothing", 2, notifications().size());
    }

    @Test
    public void aTokenRefreshRegistersAgainOnlyWithAStoredSender() throws Exception {
        // A token refresh with no stored senderId posts no "pn". Once senderId is stored, the same
        // refresh posts a token for it.
        Device.app().startService(new Intent(Device.app(), PushInstanceIDListenerService.class));
        Device.runStartedServices();
        assertNull(process.lastTrait("pn"));

        PyzeManager.getPyzePreferences(Device.app()).edit().putString("senderId", "1234").commit();
        Device.app().startService(new Intent(Device.app(), PushInstanceIDListenerService.class));
        Device.runStartedServices();
        assertTrue(process.lastTrait("pn").optString("pn").endsWith(":GCM:1234"));
    }

    @Test
    public void aNetworkReturnRegistersAgainOnlyWithAStoredSender() throws Exception {
        // Turning the network off and on with no stored sender starts no registration service.
        Device.setOnline(false);
        Device.setOnline(true);
        assertNull("no registration without a sender", shadowOf(Device.app()).peekNextStartedService());

        // After enablePush stores the sender, a registration and a "pn" trait are expected.
        Pyze.enablePush("1234");
        Device.runStartedServices();
        assertTrue(process.lastTrait("pn").optString("pn").endsWith(":GCM:1234"));
    }
}
