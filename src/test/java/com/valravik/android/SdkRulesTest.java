/*
 * Robolectric tests that check the rules behind the SDK's period traits, launch and usage
 * milestones, app-key changes, event helpers and file cache. Each test starts from FreshProcess
 * with the SDK already initialized. It seeds the SDK's SharedPreferences to set up a case, then
 * relaunches or fires callbacks. It then reads back what PyzeServers recorded and what the SDK
 * wrote to preferences. relaunch is the shared step: it resets static state, initializes again and
 * returns only the trait records that launch added, so assertions never see earlier launches.
 */
package com.valravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.SharedPreferences;

import com.garvebex.games.minesweeper.Main;
import com.valravik.android.db.PyzeStorageEntity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import host.Device;
import standin.PyzeServers;
import support.FreshProcess;

/** The rules the SDK's jobs rest on: periods, milestones and the offline cache. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    @Rule
    public final FreshProcess process = new FreshProcess().sdkStarted();

    /**
     * Reads the same preferences the SDK writes, so values seeded here before a relaunch set up
     * each case.
     */
    private static SharedPreferences prefs() {
        return PyzeManager.getPyzePreferences(Device.app());
    }

    /** Ends the process and launches the app again; returns the traits posted by that launch. */
    private List<JSONObject> relaunch() throws Exception {
        // Counts the earlier trait records so the slice below holds only this launch's records;
        // e.g. with 4 before and 6 after, subList(4, 6) yields the two new ones.
        int before = process.servers().records("t").size();
        // Static state is cleared but preferences and files stay, so the next initialize runs as a
        // cold launch over the stored history.
        FreshProcess.restartProcess();
        Pyze.initialize(Device.app(), "debug");
        // Waits for the SDK's queued work so its posts have reached the servers before the records
        // are counted.
        Device.settle();
        List<JSONObject> traits = new ArrayList<>();
        for (PyzeServers.Record record : process.servers().records("t").subList(before, process.servers().records("t").size())) {
            traits.add(record.body);
        }
        return traits;
    }

    /**
     * Returns the first record that holds the key, or null when none does; tests use null to
     * assert that a key was not sent.
     */
    private static JSONObject withKey(List<JSONObject> records, String key) {
        for (JSONObject record : records) {
            if (record.has(key)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Formats now minus daysAgo as yyyyMMdd in GMT, the day key the tests expect in preferences;
     * e.g. 0 gives today's GMT date and 1 gives yesterday's.
     */
    private static String gmtDay(int daysAgo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The long literal keeps the product from overflowing int, which would happen past 24 days
        // (24 × 86400000 is about 2.07e9).
        return format.format(System.currentTimeMillis() - daysAgo * 86400000L);
    }

    @Test
    public void lastSeenPeriodsAreSentOncePerPeriodThatChanged() throws Exception {
        // Seeds stale last-seen and active-hour values so every period differs from now, and all
        // seven keys are expected on the next launch.
        prefs().edit().putString("alastSeen", "3-1-1-2020-01-1").putString("localHourActive", "2020-1-1-3").commit();
        JSONObject periods = withKey(relaunch(), "~h");
        for (String period : new String[] {"~lh", "~h", "~d", "~m", "~w", "~q", "ltz"}) {
            assertTrue(period + " in " + periods, periods.has(period));
        }
        // A second launch within the same hour must send no "~h" in any of its records.
        assertTrue("the same hour is sent only once", relaunch().stream().noneMatch(traits -> traits.has("~h")));

        // Takes the value stored by the last launch and moves its first field on by one, modulo
        // 24; e.g. 3 becomes 4, so only the hour differs and the day, month, week and quarter keys
        // must stay out.
        String[] now = prefs().getString("alastSeen", "").split("-");
        now[0] = String.valueOf((Integer.parseInt(now[0]) + 1) % 24);
        // localHourActive is set back to the seeded value, and "~lh" is expected again.
        prefs().edit().putString("alastSeen", String.join("-", now)).putString("localHourActive", "2020-1-1-3").commit();
        periods = withKey(relaunch(), "~h");
        assertTrue(periods.has("~lh"));
        for (String period : new String[] {"~d", "~m", "~w", "~q"}) {
            assertFalse("another hour of the same day sends no " + period, periods.has(period));
        }
    }

    @Test
    public void aChangedAppKeyStartsOverAsAnInstallAndReportsTheOldKey() throws Exception {
        // Stores a different app key and a count of 7. The relaunch should then report old-key
        // under "ppak", store the app's own key and restart the count at 1.
        prefs().edit().putString("pyzeAppKey", "old-key").putInt("numLaunches", 7).commit();
        assertEquals("old-key", withKey(relaunch(), "ppak").optString("ppak"));
        // Counts every "i" record since the rule's launch, not only the relaunch's.
        assertEquals(2, process.servers().records("i").size());
        assertEquals("minesweeper-demo-key", prefs().getString("pyzeAppKey", ""));
        assertEquals("the launch count starts again", 1, prefs().getInt("numLaunches", 0));
    }

    @Test
    public void launchMilestonesFireAtTheThirdLaunchAndCountingStopsAfterTen() throws Exception {
        // The rule's launch is launch 1. The first relaunch is launch 2 and has no "~a:LR3"; the
        // second is launch 3 and carries it with "1".
        assertEquals(1, prefs().getInt("numLaunches", 0));
        assertEquals(null, withKey(relaunch(), "~a:LR3"));
        assertEquals("1", withKey(relaunch(), "~a:LR3").optString("~a:LR3"));

        // Seeds 11, past ten: no "~a:LR10" is sent and the stored count stays 11, so counting has
        // stopped.
        prefs().edit().putInt("numLaunches", 11).commit();
        assertEquals(null, withKey(relaunch(), "~a:LR10"));
        assertEquals(11, prefs().getInt("numLaunches", 0));
    }

    @Test
    public void aThirdDayOfUseInTheLastWeekIsAMilestoneButASecondLaunchThatDayIsNot() throws Exception {
        // Seeds yesterday and three days ago, each followed by a dash. Today makes three distinct
        // days within seven, so "~a:3DL7" is expected in the same record as "~a:3UD".
        prefs().edit().putString("lastDaysUsed", gmtDay(1) + "-" + gmtDay(3) + "-").commit();
        JSONObject milestones = withKey(relaunch(), "~a:3UD");
        assertEquals("1", milestones.optString("~a:3DL7"));
        assertTrue(prefs().getBoolean("launched3Days", false));
        // Today is expected in front of the stored list, newest first.
        assertTrue(prefs().getString("lastDaysUsed", "").startsWith(gmtDay(0) + "-" + gmtDay(1) + "-"));

        // A second launch on the same day adds no new day, so the milestone is not sent again.
        assertEquals(null, withKey(relaunch(), "~a:3DL7"));
    }

    @Test
    public void screenTimeMilestonesAreSentWhenTheAppGoesToTheBackgroundAndTheSessionCountsOnce() throws Exception {
        // Starts from 900 stored seconds. Adding 250 gives 1150, which is past 900 (15 minutes)
        // but under 1800 (30 minutes), so only "~a:u15m" is expected.
        prefs().edit().putFloat("aggregateSecondsScreenTime", 900f).commit();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        // The game's Main activity is paused and stopped before the trim callback, as when an app
        // leaves the foreground.
        main.pause().stop();
        // Sets the private static session total to 250 seconds by reflection instead of letting
        // real time pass.
        Field session = PyzeManager.class.getDeclaredField("totalAggregateScreenFlowTime");
        session.setAccessible(true);
        session.set(null, 250.0);
        // TRIM_MEMORY_UI_HIDDEN is the callback Android sends when the app's UI is no longer
        // visible; the milestones are expected to be sent on it.
        Device.app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Device.settle();

        List<JSONObject> traits = new ArrayList<>();
        for (PyzeServers.Record record : process.servers().records("t")) {
            traits.add(record.body);
        }
        assertEquals("1", withKey(traits, "~a:u15m").optString("~a:u15m"));
        assertTrue(prefs().getBoolean("u15m", false));
        assertEquals(null, withKey(traits, "~a:u30m"));
        // Today's GMT day key is expected to hold the session's 250 seconds.
        assertEquals(250, prefs().getInt(gmtDay(0), 0));
        assertEquals("250 seconds are not 5 minutes in 5 days", null, withKey(traits, "~a:u5mo5D"));
        SdkJobsTest.assertReservedFields(process.lastTrait("~a:u15m"));

        // past every lifetime milestone a session still counts once in today's seconds
        prefs().edit().putBoolean("u30m", true).putBoolean("u60m", true).commit();
        // Another 100-second session after every lifetime milestone is set. Two trim callbacks in
        // a row must add it once, so today goes from 250 to 350, not 450.
        session.set(null, 100.0);
        Device.app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Device.app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Device.settle();
        assertEquals(350, prefs().getInt(gmtDay(0), 0));
    }

    @Test
    public void eachEventHelperPostsItsOwnNameAndFields() {
        // Each helper is posted and settled in turn, so the "e" records arrive in array order; the
        // name list below relies on that order.
        for (Runnable post : new Runnable[] {
                () -> PyzeEvents.PyzeDrone.postDisconnected("7", null),
                () -> PyzeEvents.PyzeSupport.postTicketCreated("item-1", "billing", null),
                () -> PyzeEvents.PyzeCommerceSupport.postTicketCreated("billing", "item-1", "order-1", null),
                () -> PyzeEvents.PyzeCommerceCuratedList.postPublished("picks", "Ann", null),
                () -> PyzeEvents.PyzeWeatherAndForecast.postWeatherHistoricalRequest(1, 2, null),
                () -> PyzeEvents.PyzeDrone.postStartedAerialVideo("ready", "video-1", null),
                () -> PyzeEvents.PyzeDrone.postStartedAerialTimelapse("5s", 40, "session-1", null)}) {
            post.run();
            Device.settle();
        }

        List<JSONObject> events = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (PyzeServers.Record record : process.servers().records("e")) {
            events.add(record.body);
            names.add(record.body.optString("~e"));
        }
        // Each helper posts its own event name, which can differ from its method name; e.g.
        // postWeatherHistoricalRequest sends "WeatherHistoricReqType".
        assertEquals(List.of("DroneDisconnected", "SupportTicketCreated", "CommerceSupportTicketCreated",
                "CuratedListPublished", "WeatherHistoricReqType", "StartedAerialVideo", "StartedAerialTimelapse"), names);
        assertEquals("video-1", events.get(5).optString("videoIdentifer"));
        // optString reads 40 back as "40", whether it was stored as a number or as a string.
        assertEquals("40", events.get(6).optString("approximateImageCount"));
        assertEquals("session-1", events.get(6).optString("sessionIdentifer"));
        assertTrue(prefs().getString("eventflow", "").startsWith("$$DroneDisconnected~~0$$"));
    }

    /**
     * Builds an "e" cache entry whose only field is its name, so the upload order can be read back
     * from "~e".
     */
    private static PyzeStorageEntity cached(long timestamp, String name) throws Exception {
        PyzeStorageEntity entity = new PyzeStorageEntity();
        entity.setType("e");
        entity.setTimestamp(timestamp);
        entity.setSequence(1);
        entity.setData(new JSONObject().put("~e", name).toString());
        return entity;
    }

    @Test
    public void cachedRecordsGoUpOldestFirstAndTheCacheIsTrimmed() throws Exception {
        // Counts all earlier records so that only the records the sync sends are compared.
        int before = process.servers().records().size();
        // Saved out of timestamp order; the sync is expected to send them by timestamp, oldest
        // first.
        PyzeStorageEntity.save(Device.app(), cached(1700000003000L, "third"));
        PyzeStorageEntity.save(Device.app(), cached(1700000001000L, "first"));
        PyzeStorageEntity.save(Device.app(), cached(1700000002000L, "second"));
        PyzeStorageEntity.syncCachedDataWithServer(Device.app());
        Device.settle();

        List<String> names = new ArrayList<>();
        for (PyzeServers.Record record : process.servers().records().subList(before, process.servers().records().size())) {
            names.add(record.body.optString("~e"));
        }
        assertEquals(List.of("first", "second", "third"), names);

        File cache = PyzeStorageEntity.getPyzeStoragePath(Device.app());
        // Adds 1001 older files named like entries, as type---timestamp---sequence. Saving one
        // more would make 1002, so the save is expected to drop one and leave 1001.
        for (int i = 0; i < 1001; i++) {
            new File(cache, "e---" + (1700000000000L + i) + "---1").createNewFile();
        }
        PyzeStorageEntity.save(Device.app(), cached(1800000000000L, "newest"));
        // Only names containing "---" are counted, so other files in the folder don't affect the
        // total.
        assertEquals(1001, cache.list((dir, file) -> file.contains("---")).length);
    }
}
