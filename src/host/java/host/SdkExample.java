package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.valravik.android.Pyze;
import com.valravik.android.PyzeEvents;
import com.valravik.android.PyzeIdentity;
import com.valravik.android.PyzeMetrics;
import com.valravik.android.R;
import com.valravik.android.inapp.ui.NewMessagesFragment;
import com.valravik.android.inapp.ui.PyzeInAppListActivity;
import com.valravik.android.push.PushListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import standin.PyzeServers;

/**
 * The SDK example: calls the SDK's public API the way an app's own code would, inside this app
 * under Robolectric, against the servers' stand-in on loopback, and prints what each call gave
 * and what reached the collector. Run by "bash start.sh example", not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private PyzeServers servers;
    private int seen;

    @Test
    public void run() throws Exception {
        servers = new PyzeServers(0, PyzeServers.MESSAGES);
        servers.pointSdkHere();
        Device.powerOn();

        step("Pyze.initialize(application, \"debug\")");
        Pyze.initialize(Device.app(), "debug");

        step("PyzeEvents: a custom event, a timed event and PyzeGaming.postLevelStarted");
        HashMap<Object, Object> attributes = new HashMap<>();
        attributes.put("board", "7x7");
        PyzeEvents.postCustomEventWithAttributes("Board Opened", attributes);
        // The timed event is given a start 3000 timer units before the current reference.
        long start = PyzeMetrics.getTimerReference() - 3000;
        PyzeEvents.postTimedWithEventName("Board Solved", start, null);
        PyzeEvents.PyzeGaming.postLevelStarted("2", null);

        step("PyzeIdentity setters");
        PyzeIdentity.setAppSpecificUserId("player-42");
        PyzeIdentity.setEmailId("ann@example.com");
        PyzeIdentity.setName("Ann");

        step("install referrer broadcast");
        // setPackage limits the broadcast to this app's own receivers.
        Device.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(Device.app().getPackageName()).putExtra("referrer", "utm_source=example"));

        step("Pyze.enablePush(\"1234\")");
        Pyze.enablePush("1234");
        // Runs the services enablePush started; the stored token is then read back, and an empty
        // string prints when none was stored.
        Device.runStartedServices();
        System.out.println("token: " + com.valravik.android.PyzeManager.getPyzePreferences(Device.app()).getString("gcmToken", ""));

        step("a push arrives through the push stand-in");
        // An incoming push is simulated by starting the listener service directly with the push's
        // extras.
        Device.app().startService(new Intent(Device.app(), PushListenerService.class).putExtra("from", "1234")
                .putExtra("mid", "m-7").putExtra("cid", "c-7").putExtra("title", "Daily board").putExtra("msg", "A new board is waiting"));
        Device.runStartedServices();
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The push must have posted a notification, otherwise get(0) throws.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getString(Notification.EXTRA_TEXT));

        step("the notification is tapped");
        // The tap is acted out by building the activity named in the pending intent's saved
        // intent; setup runs its onCreate, and the activity that onCreate starts is read back.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).setup();
        System.out.println("then opened: " + shadowOf(Device.app()).getNextStartedActivity().getComponent().getShortClassName());

        step("Pyze.getUnreadMessageCount, getUnreadMessageMetadata, getMessageWithMid");
        // Each answer prints from its callback; the next step's settle runs any callback that was
        // posted to the main thread.
        Pyze.getUnreadMessageCount(count -> System.out.println("unread count: " + count));
        Pyze.getUnreadMessageMetadata(list -> list.forEach(m -> System.out.println("unread: " + m.mid + " " + m.cid + " " + m.title)));
        Pyze.getMessageWithMid("m-3", "c-200", message -> System.out.println("message m-3: " + message.title + ": " + message.body));

        step("Pyze.showInAppMessage, then a tap on the first message");
        Pyze.showInAppMessage(Device.app(), "Messages");
        Device.settle();
        // Under Robolectric a started activity is only recorded, so the inbox is built by hand
        // from the recorded intent.
        Intent open = shadowOf(Device.app()).getNextStartedActivity();
        ActivityController<PyzeInAppListActivity> inbox = Robolectric.buildActivity(PyzeInAppListActivity.class, open).setup();
        ListView newMessages = printTabs(inbox.get());
        // A click at position 0, with no row view and id 0, acts as a tap on the New tab's first
        // row.
        newMessages.performItemClick(null, 0, 0);
        Device.settle();
        Intent detail = shadowOf(Device.app()).getNextStartedActivity();
        // The back stack is kept by hand: the inbox pauses while the detail screen is in front and
        // resumes after it.
        inbox.pause();
        Activity shown = Robolectric.buildActivity(Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        Device.settle();
        System.out.println("detail: " + ((TextView) shown.findViewById(R.id.message)).getText());

        step("back to the list");
        inbox.resume();
        // Printing both tabs again shows the lists after the message was opened.
        printTabs(inbox.get());
        step("done");
        servers.stop();
    }

    /** Prints the titles on both tabs; returns the list of the New tab. */
    private static ListView printTabs(PyzeInAppListActivity inbox) {
        Device.settle();
        ListView newMessages = null;
        for (Fragment page : inbox.getSupportFragmentManager().getFragments()) {
            ListView list = page.getView().findViewById(R.id.new_msg_listview);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(page.getClass().getSimpleName() + ": " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
            }
            if (page instanceof NewMessagesFragment) {
                newMessages = list;
            }
        }
        return newMessages;
    }

    /** Lets the previous calls finish, prints what the collector received, and names the next step. */
    private void step(String next) {
        Device.settle();
        seen = Device.printRecords(servers, seen);
        System.out.println();
        System.out.println("== " + next);
    }
}
