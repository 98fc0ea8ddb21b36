/*
 * Robolectric tests of in-app messages against PyzeServers loaded with its MESSAGES set. They
 * cover opening the list activity, reading a message and seeing it move from the New tab to
 * Previous, and the cap on the stored read list. They also cover the listener answers while the
 * servers run and after they stop. The helpers read titles from a tab's ListView and turn the
 * callback-based unread count into a plain int after settling.
 */
package com.valravik.android.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.valravik.android.Pyze;
import com.valravik.android.PyzeMetrics;
import com.valravik.android.R;
import com.valravik.android.inapp.dto.Message;
import com.valravik.android.inapp.dto.Metadata;
import com.valravik.android.inapp.ui.NewMessagesFragment;
import com.valravik.android.inapp.ui.PreviousMessagesFragment;
import com.valravik.android.inapp.ui.PyzeInAppDetailActivity;
import com.valravik.android.inapp.ui.PyzeInAppListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import host.Device;
import support.FreshProcess;

/** The in-app messages, on the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessagesTest {
    @Rule
    public final FreshProcess process = new FreshProcess().sdkStarted();

    /**
     * Reads each adapter item as Metadata and collects its title in list order.
     */
    private static List<String> titles(PyzeInAppListActivity activity, Class<? extends Fragment> page) {
        List<String> titles = new ArrayList<>();
        ListView list = list(activity, page);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Metadata) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /**
     * Both tab fragments use the same list id, new_msg_listview, so the fragment class decides
     * which list is read; null if no such fragment is attached.
     */
    private static ListView list(PyzeInAppListActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.new_msg_listview);
            }
        }
        return null;
    }

    private int unreadCount() {
        // MIN_VALUE marks "no answer yet", so a callback that never fires stays distinct from the
        // -1 expected when the servers are down.
        int[] count = {Integer.MIN_VALUE};
        Pyze.getUnreadMessageCount(unread -> count[0] = unread);
        Device.settle();
        return count[0];
    }

    @Test
    public void theListShowsNewMessagesAndATappedOneOpensThenMovesToPrevious() {
        // The SDK should start PyzeInAppListActivity. The test builds it from that same intent so
        // its extras, including the title, carry over.
        Pyze.showInAppMessage(Device.app(), "Messages");
        Device.settle();
        Intent opened = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(PyzeInAppListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<PyzeInAppListActivity> controller = Robolectric.buildActivity(PyzeInAppListActivity.class, opened).setup();
        Device.settle();
        PyzeInAppListActivity activity = controller.get();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("New", tabs.getTabAt(0).getText());
        assertEquals("Previous", tabs.getTabAt(1).getText());
        assertEquals("Messages", activity.getTitle());
        // Three unread messages are expected from MESSAGES, in server order, with nothing under
        // Previous yet.
        assertEquals(List.of("Welcome to Minesweeper", "New levels", "Honor roll"), titles(activity, NewMessagesFragment.class));
        assertEquals(List.of(), titles(activity, PreviousMessagesFragment.class));

        // Tapping row 0 should start the detail activity. The list is paused before the detail is
        // built, as when one activity covers another.
        list(activity, NewMessagesFragment.class).performItemClick(null, 0, 0);
        Device.settle();
        Intent detail = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(PyzeInAppDetailActivity.class.getName(), detail.getComponent().getClassName());
        controller.pause();
        PyzeInAppDetailActivity detailActivity = Robolectric.buildActivity(PyzeInAppDetailActivity.class, detail).setup().get();
        Device.settle();
        assertEquals("Thanks for playing! Flag every mine to win.",
                ((TextView) detailActivity.findViewById(R.id.message)).getText().toString());

        // After resuming, the read message is expected under Previous, and the unread count falls
        // from 3 to 2.
        controller.resume();
        Device.settle();
        assertEquals(List.of("Welcome to Minesweeper"), titles(activity, PreviousMessagesFragment.class));
        assertEquals(List.of("New levels", "Honor roll"), titles(activity, NewMessagesFragment.class));
        assertEquals(2, unreadCount());

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFullListOfReadMessagesDropsItsOldestForTheNewOne() {
        String path = PyzeMetrics.getInAppStoragePath(Device.app());
        // Writes 20 read messages, settling after each so the writes don't overlap. 19 are
        // expected to remain, Message 2 through Message 20, so the oldest, Message 1, is dropped.
        for (int i = 1; i <= 20; i++) {
            Metadata read = new Metadata();
            read.title = "Message " + i;
            PyzeInAppMessagesManager.writeMessageToFile(path, read);
            Device.settle();
        }
        List<Metadata> stored = new ArrayList<>();
        PyzeInAppMessagesManager.getMessageListFromFile(path, stored::addAll);
        Device.settle();
        assertEquals(19, stored.size());
        assertEquals("Message 2", stored.get(0).title);
        assertEquals("Message 20", stored.get(18).title);
    }

    @Test
    public void nothingOpensWhenEveryMessageIsRead() {
        // Fetching each of the three messages by mid and cid is expected to mark it read, which
        // leaves an unread count of 0.
        for (String[] message : new String[][] {{"m-1", "c-100"}, {"m-2", "c-100"}, {"m-3", "c-200"}}) {
            Pyze.getMessageWithMid(message[0], message[1], fetched -> { });
        }
        Device.settle();
        assertEquals(0, unreadCount());

        Pyze.showInAppMessage(Device.app(), "Messages");
        Device.settle();
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }

    @Test
    public void theListenersGetTheServersAnswersOrEmptyOnesWhenItCannotBeReached() {
        List<Metadata> unread = new ArrayList<>();
        Message[] message = new Message[1];
        // Both requests are queued before a single settle, so both answers arrive within it.
        Pyze.getUnreadMessageMetadata(unread::addAll);
        Pyze.getMessageWithMid("m-2", "c-100", fetched -> message[0] = fetched);
        Device.settle();
        // The third entry carries mid m-3 with cid c-200, the pair used to fetch it; fetching m-2
        // reads it, so unread falls from 3 to 2.
        assertEquals(3, unread.size());
        assertEquals("m-3", unread.get(2).mid);
        assertEquals("c-200", unread.get(2).cid);
        assertEquals("New levels", message[0].title);
        assertEquals("Try the Expert level: twenty mines on seven by seven.", message[0].body);
        assertEquals(2, unreadCount());

        // Once the servers stop, the count listener is expected to get -1 and the metadata
        // listener an empty list. The message listener is expected to get a Message with null
        // title and body rather than null itself.
        process.servers().stop();
        unread.clear();
        Pyze.getUnreadMessageMetadata(unread::addAll);
        Pyze.getMessageWithMid("m-3", "c-200", fetched -> message[0] = fetched);
        Device.settle();
        assertEquals(-1, unreadCount());
        assertEquals(List.of(), unread);
        assertNull(message[0].title);
        assertNull(message[0].body);
    }
}
