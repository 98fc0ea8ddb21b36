/*
 * Robolectric tests of the analytics SDK as the minesweeper app uses it: launches, screen changes,
 * events, identity, offline storage, the install referrer, and log printing. process.servers()
 * captures what the SDK posts, grouped by type key ("i", "t", "s", "e"), and assertReservedFields
 * checks the fields and app key that every record must carry. packageInfo changes the version and
 * permissions the SDK reads, and Device toggles the network and runs pending work.
 */
package com.valravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garvebex.games.minesweeper.Main;
import com.garvebex.games.minesweeper.MineSweep;
import com.garvebex.games.minesweeper.R;
import com.valravik.android.service.PyzeException;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import host.Device;
import standin.PyzeServers;
import support.FreshProcess;

/** The SDK's jobs, through the app as it joins the SDK. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    @Rule
    public final FreshProcess process = new FreshProcess();

    static void assertReservedFields(JSONObject record) {
        for (String field : new String[] {"pak", "paid", "ace", "ldt"}) {
            assertTrue(field + " in " + record, record.has(field));
        }
        // Every record must carry the app key the app passes to the SDK.
        assertEquals("minesweeper-demo-key", record.optString("pak"));
    }

    /**
     * Names of the "e" records in the order the servers received them.
     */
    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (PyzeServers.Record record : process.servers().records("e")) {
            names.add(record.body.optString("~e"));
        }
        return names;
    }

    static PackageInfo packageInfo() {
        // The mutable package info changes the version code and requested permissions that the SDK
        // reads on its next start.
        return shadowOf(Device.app().getPackageManager()).getInternalMutablePackageInfo(Device.app().getPackageName());
    }

    @Test
    public void aFirstLaunchPostsTheInstallAndALaterVersionItsChange() throws Exception {
        // a manifest label given as plain text, not as a string resource
        Device.app().getApplicationInfo().labelRes = 0;
        // The plain label is posted as the app name "an".
        Device.app().getApplicationInfo().nonLocalizedLabel = "Sweeper";
        Robolectric.buildActivity(Main.class).setup();
        Device.settle();

        JSONObject install = process.servers().records("i").get(0).body;
        assertReservedFields(install);
        assertEquals("com.garvebex.games.minesweeper", install.optString("pkg"));
        assertEquals("Sweeper", install.optString("an"));
        JSONObject traits = process.servers().records("t").get(0).body;
        assertReservedFields(traits);
        assertTrue(traits.has("~h") && traits.has("lco"));
        JSONObject launch = process.servers().records("s").get(0).body;
        assertReservedFields(launch);
        assertEquals("l", launch.optString("~ns"));
        // This stored flag stops later launches from posting another install.
        assertTrue(PyzeManager.getPyzePreferences(Device.app()).getBoolean("installed", false));

        // After a restart with version code 2 there is still one install record; instead a trait
        // with "rv" 2 and no "lco" is posted, along with a version-change event from 1 to 2.
        packageInfo().versionCode = 2;
        FreshProcess.restartProcess();
        Robolectric.buildActivity(Main.class).setup();
        Device.settle();

        assertEquals(1, process.servers().records("i").size());
        boolean versionTrait = false;
        for (PyzeServers.Record record : process.servers().records("t")) {
            versionTrait |= "2".equals(record.body.optString("rv")) && !record.body.has("lco");
        }
        assertTrue(versionTrait);
        JSONObject changed = process.servers().records("e").get(0).body;
        assertEquals("Pyze.AppVersionChanged", changed.optString("~e"));
        assertEquals("1", changed.optString("oldVersion"));
        assertEquals("2", changed.optString("newVersion"));
    }

    /** The permissions the SDK needs. */
    @Test
    public void missingPermissionsGiveCodedErrors() throws Exception {
        Pyze.initialize(Device.app(), "debug");
        Device.settle();
        // Record count after a normal start, used to check that the failing starts post nothing.
        int records = process.servers().records().size();

        // Without INTERNET, start-up fails with code 1001.
        packageInfo().requestedPermissions = new String[] {"android.permission.ACCESS_NETWORK_STATE"};
        try {
            new PyzeManager().initializeSdk();
            fail();
        } catch (PyzeException e) {
            assertEquals(1001, e.getCode());
        }
        Device.settle();
        assertEquals("nothing is posted without INTERNET", records, process.servers().records().size());

        // With INTERNET alone, start-up still fails, now with code 1003.
        packageInfo().requestedPermissions = new String[] {"android.permission.INTERNET"};
        try {
            new PyzeManager().initializeSdk();
            fail();
        } catch (PyzeException e) {
            assertEquals(1003, e.getCode());
        }
    }

    @Test
    public void screensPostTheirStatesAndTheBackgroundPostsTheFlows() throws Exception {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        Device.settle();
        main.get().findViewById(R.id.start).performClick();
        main.pause();
        ActivityController<MineSweep> game = Robolectric.buildActivity(MineSweep.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        main.stop();
        game.pause().stop();
        // Hiding the UI posts the background state "b", which closes the state list.
        Device.app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Device.settle();

        List<String> states = new ArrayList<>();
        for (PyzeServers.Record record : process.servers().records("s")) {
            assertReservedFields(record.body);
            states.add(record.body.optString("~ns"));
        }
        // States arrive in order: launch, then a resume and pause for Main and again for
        // MineSweep, then background.
        assertEquals(List.of("l", "onResume", "onPause", "onResume", "onPause", "b"), states);
        JSONObject background = process.servers().records("s").get(5).body;
        // The background record carries the screen flow as $$name~~number pairs and the event flow
        // recorded so far; once it is posted, the stored event flow is empty.
        assertTrue(background.optString("~sf").matches("\\$\\$Main~~[0-9.]+\\$\\$MineSweep~~[0-9.]+"));
        assertEquals("$$Item Purchased~~0$$Game Started~~0", background.optString("~ef"));
        assertEquals("", PyzeManager.getPyzePreferences(Device.app()).getString("eventflow", null));
    }

    @Test
    public void eventsReachTheCollectorWithTheirAttributes() throws Exception {
        Pyze.initialize(Device.app(), "debug");
        Device.settle();
        HashMap<Object, Object> attributes = new HashMap<>();
        attributes.put("level", 3);
        PyzeEvents.postCustomEventWithAttributes("Level Up", attributes);
        // A start 2500 ms before now gives an elapsedSeconds of "2".
        PyzeEvents.postTimedWithEventName("Round", PyzeMetrics.getTimerReference() - 2500, null);
        PyzeEvents.PyzeGaming.postLevelStarted("7", null);
        Device.settle();

        List<PyzeServers.Record> events = process.servers().records("e");
        assertEquals(3, events.size());
        for (PyzeServers.Record event : events) {
            assertReservedFields(event.body);
        }
        assertEquals("Level Up", events.get(0).body.optString("~e"));
        assertEquals("3", events.get(0).body.optString("level"));
        assertEquals("2", events.get(1).body.optString("elapsedSeconds"));
        assertEquals("7", events.get(2).body.optString("level"));
        // Every posted event adds $$name~~0 to the stored flow, in posting order; the gaming
        // event's name is read from its own record.
        assertEquals("$$Level Up~~0$$Round~~0$$" + events.get(2).body.optString("~e") + "~~0",
                PyzeManager.getPyzePreferences(Device.app()).getString("eventflow", ""));

        HashMap<Object, Object> tooMany = new HashMap<>();
        // Keys a0 to a100 make 101 attributes; this map and an empty event name are each refused
        // with IllegalArgumentException, and nothing more is posted.
        for (int i = 0; i <= 100; i++) {
            tooMany.put("a" + i, i);
        }
        for (Runnable refused : new Runnable[] {
                () -> PyzeEvents.postCustomEvent(""),
                () -> PyzeEvents.postCustomEventWithAttributes("Crowded", tooMany)}) {
            try {
                refused.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        Device.settle();
        assertEquals(3, process.servers().records("e").size());
    }

    @Test
    public void anIdentityReachesTheCollectorAsTraits() {
        Pyze.initialize(Device.app(), "debug");
        Device.settle();
        PyzeIdentity.setEmailId("ann@example.com");
        PyzeIdentity.setName("Ann");
        Device.settle();

        // lastTrait returns the latest trait that has the given field; the email travels in the
        // same record as the name.
        JSONObject identity = process.lastTrait("user_name");
        assertEquals("ann@example.com", identity.optString("email_d"));
        assertEquals("Ann", identity.optString("user_name"));
        assertReservedFields(identity);
    }

    @Test
    public void offlineRecordsWaitOnDiskAndGoUpInOrderWhenTheNetworkReturns() {
        Pyze.initialize(Device.app(), "debug");
        Device.settle();
        int online = process.servers().records().size();

        // Offline, each event is written to files/pyze as a file starting with "e---", and nothing
        // reaches the servers.
        Device.setOnline(false);
        for (String name : new String[] {"first", "second", "third"}) {
            PyzeEvents.postCustomEvent(name);
        }
        Device.settle();
        File cache = new File(Device.app().getFilesDir(), "pyze");
        assertEquals(3, cache.list((dir, file) -> file.startsWith("e---")).length);
        assertEquals(online, process.servers().records().size());

        // When the network returns, the stored records go up in the order they were written, and
        // their files are deleted.
        Device.setOnline(true);
        assertEquals(List.of("first", "second", "third"), events());
        assertEquals(0, cache.list((dir, file) -> file.contains("---")).length);

        // a collector that answers with errors ends the upload; the record waits for the next one
        Device.setOnline(false);
        PyzeEvents.postCustomEvent("fourth");
        String collector = System.getProperty("pyze.collector.url");
        // Pointing the collector property at a failing path makes the upload fail, so the fourth
        // event's file stays on disk.
        System.setProperty("pyze.collector.url", collector + "/down");
        Device.setOnline(true);
        assertEquals(1, cache.list((dir, file) -> file.startsWith("e---")).length);
        System.setProperty("pyze.collector.url", collector);
        // Going offline and online again starts another upload, which now succeeds.
        Device.setOnline(false);
        Device.setOnline(true);
        assertEquals(List.of("first", "second", "third", "fourth"), events());
    }

    @Test
    public void theInstallReferrerIsPostedWithItsAttributionEvent() {
        Pyze.initialize(Device.app(), "debug");
        Device.settle();
        // The referrer broadcast goes only to this app; its value comes back both as the refID
        // trait and as the source of a Pyze.Attribution event.
        Device.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(Device.app().getPackageName())
                .putExtra("referrer", "utm_source=newsletter"));
        Device.settle();

        JSONObject referral = process.lastTrait("refID");
        assertEquals("utm_source=newsletter", referral.optString("refID"));
        JSONObject attribution = process.servers().records("e").get(0).body;
        assertEquals("Pyze.Attribution", attribution.optString("~e"));
        assertEquals("utm_source=newsletter", attribution.optString("source"));
    }

    @Test
    public void logPrintingSwitchesOffAndOn() {
        Pyze.initialize(Device.app(), "debug");
        // Disabling stores print_logs as false in the SDK preferences and silences the Pyze tag
        // even at debug level.
        PyzeManager.disableLogPrinting(Device.app());
        ShadowLog.clear();
        PyzeEvents.postCustomEvent("quiet");
        assertTrue(ShadowLog.getLogsForTag("Pyze").isEmpty());
        assertFalse(PyzeManager.getPyzePreferences(Device.app()).getBoolean("print_logs", true));

        PyzeManager.enableLogPrinting(Device.app());
        PyzeEvents.postCustomEvent("loud");
        assertFalse(ShadowLog.getLogsForTag("Pyze").isEmpty());
        assertTrue(PyzeManager.copyright().endsWith(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))));
    }
}
