/*
 * JUnit rule that makes each test run like a new process of the app. It resets the non-final
 * static fields of the listed SDK and game classes to their first-seen values, then creates a new
 * PyzeServers and points the SDK at it. It then powers the device on and, when sdkStarted was
 * called, initializes the SDK before the test. Tests that relaunch call restartProcess themselves
 * between launches, and lastTrait gives them the newest trait record that holds a key.
 */
package support;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import com.valravik.android.Pyze;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import host.Device;
import standin.PyzeServers;

/**
 * A test rule: each test runs as a new process of the app would. The static state that the app
 * and the SDK keep goes back to its starting values (Robolectric keeps classes loaded between
 * tests), the phone is switched on, and the SDK talks to a fresh servers' stand-in.
 */
public final class FreshProcess extends ExternalResource {

    /**
     * Only these classes are reset; a class left off keeps its state from the previous test.
     */
    private static final String[] CLASSES = {
            "com.valravik.android.PyzeManager",
            "com.valravik.android.PyzeMetrics",
            "com.valravik.android.db.PyzeStorageEntity",
            "com.valravik.android.service.client.SerialTaskExecutor",
            "com.valravik.android.push.PushManager",
            "com.valravik.android.push.PushListenerService",
            "com.valravik.android.utils.Log",
            "com.garvebex.games.minesweeper.SoundManager",
    };

    /**
     * Filled on the first restartProcess call and shared by all later tests. Class.forName runs
     * each class's static initializers first, so the saved values are those right after loading,
     * unless something changed them before that call.
     */
    private static Map<Field, Object> initialValues;

    private PyzeServers servers;

    private boolean sdkStarted;

    /** The app has called Pyze.initialize before the test begins. */
    public FreshProcess sdkStarted() {
        sdkStarted = true;
        return this;
    }

    /** The servers' stand-in that the SDK talks to in this test. */
    public PyzeServers servers() {
        return servers;
    }

    /** The latest trait record ("t") that reached the collector with this key, or null. */
    public JSONObject lastTrait(String key) {
        JSONObject found = null;
        for (PyzeServers.Record record : servers.records("t")) {
            // Keeps overwriting, so the last matching record in arrival order wins; null if no
            // record has the key.
            found = record.body.has(key) ? record.body : found;
        }
        return found;
    }

    @Override
    protected void before() throws Exception {
        restartProcess();
        // A new servers object for each test, so its records never carry over from an earlier
        // test.
        servers = new PyzeServers(0, PyzeServers.MESSAGES);
        servers.pointSdkHere();
        Device.powerOn();
        if (sdkStarted) {
            Pyze.initialize(Device.app(), "debug");
            Device.settle();
        }
    }

    @Override
    protected void after() {
        // InAppMessagesTest also stops the servers partway through, so stop runs twice in that
        // test.
        servers.stop();
    }

    /** The app's process ends and a new one starts; what the app stored on the phone stays. */
    public static void restartProcess() throws Exception {
        if (initialValues == null) {
            initialValues = new LinkedHashMap<>();
            for (String name : CLASSES) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    // Final static fields cannot be written through Field.set, so only non-final
                    // ones are saved and restored.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        initialValues.put(field, field.get(null));
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> entry : initialValues.entrySet()) {
            // Reference fields get back the same object they held, so an object changed in place
            // since capture is not reset.
            entry.getKey().set(null, entry.getValue());
        }
    }
}
