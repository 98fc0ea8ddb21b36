/*
 * Static helpers that drive the Robolectric device the app runs on. powerOn leaves a battery state
 * behind and makes AsyncTask work run on the calling thread. settle and pass advance the paused
 * main looper, and setOnline swaps the shadow ConnectivityManager's active network and broadcasts
 * the change. runStartedServices takes each service queued by startService and runs it, and
 * printRecords prints the collector records that arrived since the last call. Every helper that
 * can queue main-thread work ends with settle, so the caller sees its effects as soon as it
 * returns.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

import standin.PyzeServers;

/**
 * The phone's part around the app under Robolectric, shared by the start command, the SDK example
 * and the tests: a battery, a network that can go down and come back, background work that
 * finishes before the next step, and the services the app starts.
 */
public final class Device {

	/**
	 * No instances; every member is static.
	 */
	private Device() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A phone always has a battery state; AsyncTask work runs as soon as it is started. */
	public static void powerOn() {
		// Sticky, so a receiver registered later, or a registerReceiver call with a null receiver,
		// still gets this state; level 80 of scale 100 reads as 80 percent.
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		// Runnable::run runs a task's background part at once on the calling thread; the settle
		// that follows delivers what the task posts back to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		settle();
	}

	/** Runs everything the main thread has due now. */
	public static void settle() {
		// idle runs only the tasks already due; delayed posts stay queued until pass moves the
		// clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass on the phone's clock, running what falls due on the way. */
	public static void pass(Duration duration) {
		// The clock advances by the duration and tasks run in due order; pass(300 ms) runs a post
		// delayed 200 ms but leaves one delayed 500 ms queued.
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** Wi-Fi goes up or down, and the phone broadcasts the change. */
	public static void setOnline(boolean online) {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline is no active network at all (null), which PyzeServiceReachability reports as
		// "n"; online is a connected Wi-Fi network, reported as "w".
		NetworkInfo info = online
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null;
		shadowOf(connectivity).setActiveNetworkInfo(info);
		// The broadcast goes out after the new info is set, so receivers that query the manager
		// see the new state.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
	}

	/** Runs each service the app has started since the last call, the way the system would. */
	public static void runStartedServices() throws ClassNotFoundException {
		Intent intent;
		// getNextStartedService removes each intent it returns, so the loop also picks up services
		// that a running service starts, and it ends when the queue is empty.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Class<?> service = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(service)) {
				// An IntentService does its work in handleIntent; any other service gets
				// onStartCommand with flags 0 and start id 1; either one is destroyed right away,
				// so each intent gets its own instance.
				Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
			} else {
				Robolectric.buildService(service.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1).destroy();
			}
			// Main-thread work the service posted runs before the next service starts.
			settle();
		}
	}

	/** Prints the records that reached the collector after the first seen ones; returns how many it has now. */
	public static int printRecords(PyzeServers servers, int seen) {
		List<PyzeServers.Record> records = servers.records();
		// seen is the size returned by the previous call; with seen 3 and 5 records, the records
		// at indices 3 and 4 print and 5 is returned.
		for (PyzeServers.Record record : records.subList(seen, records.size())) {
			System.out.println("collector <- " + record);
		}
		return records.size();
	}
}
