/*
 * Collects device, app and usage data for an analytics SDK on Android and uploads it as JSON
 * payloads through PyzePost.save, keeping counters, baselines and timestamps in a private
 * SharedPreferences file named "pyze". initialize and initializeEvents store the Application in a
 * static field that getContext reads, so almost every other method needs one of them to have run
 * first. initializeSdk then sends install or trait data, syncs cached data, logs an "l" state,
 * registers lifecycle callbacks and a network listener, and checks launch and multi-day
 * milestones. Static fields shared by all calls hold the last-seen calendar key, the last local
 * active hour, pause and resume times and the session's screen time; logStateTransition updates
 * them and sendActivationTraits consumes the screen time when the "b" state arrives. Most "t"
 * sends pass a listener that, on success, stores the current time under "t-msSince1970", the key
 * daysSinceCalled reads when given "t".
 */
package com.valravik.android;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valravik.android.constants.Constants;
import com.valravik.android.db.PyzeStorageEntity;
import com.valravik.android.inapp.PyzeInAppMessagesManager;
import com.valravik.android.inapp.ui.PyzeInAppListActivity;
import com.valravik.android.log.PyzeActivityLog;
import com.valravik.android.log.PyzeAppBackgroundLog;
import com.valravik.android.push.PushManager;
import com.valravik.android.service.PyzeException;
import com.valravik.android.service.PyzeRestAPIResponse;
import com.valravik.android.service.client.PyzePost;
import com.valravik.android.utils.Log;
import com.valravik.android.utils.PyzeNetworkListner;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The core class that initializes the SDK, records the application's state
 * and uploads the collected data to the server.
 */
public class PyzeManager implements PyzeNetworkListner.PyzeNetworkStatus {

    /**
     * Wall-clock milliseconds of the latest "onPause" transition. The value 0 means no pause has
     * been seen in this process, which makes logStateTransition skip the long-pause check on the
     * first onResume.
     */
    private static double timeAtOnPause = 0;

    /**
     * Wall-clock milliseconds of the latest "onResume"; kept as a double because it is stored as a
     * Double value in screens.
     */
    private static double timeAtOnResume;

    /**
     * Seconds of screen time added up over the onPause transitions of the current session.
     * sendActivationTraits folds it into the per-day and lifetime totals and then sets it back to
     * 0.
     */
    private static double totalAggregateScreenFlowTime = 0;

    /**
     * Advertising id filled in by SaveDeviceTraitTask.onPostExecute. It stays null when Google
     * Play Services is missing, ad tracking is limited or the lookup throws, and installsData and
     * traitsData add "adv" only when it is non-null.
     */
    private static String advertisingId = null;

    /**
     * Created and registered as activity lifecycle callbacks by initializeSdk, only on API levels
     * above 13.
     */
    private static PyzeActivityLog pyzeActivityLifecycleLogger;

    /**
     * Created and registered as component callbacks by initializeSdk, under the same API level
     * check as the activity logger.
     */
    private static PyzeAppBackgroundLog pyzeBackgroundLogger;

    /**
     * Set by initialize and initializeEvents; getContext returns null until one of them has run.
     */
    private static Application application;

    /**
     * Last GMT calendar key sent, as six dash-separated fields "H-d-M-yyyy-ww-q" built by
     * sendLastSeenHelper. The all-zero default marks "not loaded yet", and sentAllLastSeenYet then
     * reads the stored "alastSeen" value.
     */
    private static String aLastSeen = "0-0-0-0-0-0";

    /**
     * Last local hour sent, formatted "yyyy-M-d-H" in the device time zone; the all-zero default
     * makes sentAllLastSeenYet load "localHourActive" from preferences.
     */
    private static String localHourActive = "0-0-0-0";

    /**
     * Launch count read from preferences just before the last-seen upload; a value of 0 or 1 makes
     * that upload carry the full install data as well.
     */
    private static int numLaunches;

    /**
     * Shared preference object cached by getPyzePreferences on first use; every later caller gets
     * this same instance, whatever context it passes.
     */
    private static SharedPreferences pyzePreferences;

    /**
     * True from an "onPause" transition until the next "onResume".
     */
    public static boolean isAppPausedFlag = false;

    /**
     * Becomes true at the very start of initializeSdk, before the permission checks, so a failed
     * start still counts as initialized and shouldInitializePyze then returns false.
     */
    public static boolean sIsPyzeInitialized = false;

    /**
     * Maps screen name plus context hash code to the resume time in milliseconds. It is created
     * lazily by logStateTransition, and each entry is removed on the matching pause.
     */
    private static HashMap<String, Double> screens = null;

    /**
     * Screen flow of the current session, a run of "$$name~~seconds" segments; it is sent as "~sf"
     * and emptied when the "b" state arrives.
     */
    private static String screenFlow = "";

    private static String screenSeparator = "$$";

    private static String screenAndSecondsSeparator = "~~";

    /**
     * Set by checkAppKeyChange when the stored app key differs from the current one; while it is
     * true, installsData adds the previous key as "oldPAK".
     */
    private static boolean flagOldPyzeKey = false;
    /**
     * Previous app key taken from preferences by checkAppKeyChange, sent by installsData as
     * "oldPAK".
     */
    private static String oldPyzeAppKey = "";

    /**
     * A data copyright notice.
     *
     * @return The copyright notice.
     */
    public static String copyright() {
        // Logs the notice at info level and returns the same constant to the caller.
        Log.i(Constants.COPYRIGHT_MSG);
        return Constants.COPYRIGHT_MSG;
    }

    /**
     * Retrieves the application’s preference object.
     *
     * @param context The application context.
     *
     * @return The preference object.
     */
    public static SharedPreferences getPyzePreferences(Context context) {
        // A null context falls back to the application context, so before the Application is set a
        // null argument only works if the preferences were already cached.
        if (context == null) {
            context = getContext();
        }
        // Only the first call creates the object; contexts passed later are ignored because the
        // cached instance is returned.
        if (pyzePreferences == null) {
            pyzePreferences =
                    context.getSharedPreferences("pyze",
                            Context.MODE_PRIVATE);
        }
        return pyzePreferences;
    }

    /**
     * Initializes the SDK with the current log level if it has not been initialized yet.
     *
     * @param application The application.
     */
    public static void initializeEvents(Application application) {
        // The Application is stored before shouldInitializePyze runs, because that method calls
        // getContext.
        PyzeManager.application = application;
        // A second call is a no-op once initializeSdk has started, even if that start threw.
        if (shouldInitializePyze()) {
            initialize(application, Log.getCurrentLogLevel());
        }
    }

    /**
     * Initializes the SDK.
     *
     * @param application The application.
     * @param logLevel    The logcat level.
     */
    public static void initialize(Application application, String logLevel) {
        PyzeManager.application = application;
        // Turns logging on and applies the given level before any SDK work, so messages logged
        // during startup follow that level.
        enableLogs(logLevel);
        try {
            // A fresh instance is created because initializeSdk later registers it as the network
            // status listener.
            new PyzeManager().initializeSdk();
        } catch (PyzeException pe) {
            // A PyzeException, such as a missing INTERNET permission, is printed and not passed to
            // the caller; the initialized flag stays true, so initializeEvents will not retry.
            pe.printStackTrace();
        }
    }

    private static boolean shouldInitializePyze() {
        getPyzePreferences(getContext()).getString("pyzeAppKey", "");
        PyzeMetrics.getPyzeAppKey(getContext());
        // The result depends only on the initialized flag: true until initializeSdk has begun once
        // in this process.
        return !sIsPyzeInitialized;
    }

    /**
     * Failures from registerPushSender are printed and not passed to the caller.
     */
    public static void enablePush(String senderId) {
        try {
            new PyzeManager().registerPushSender(senderId);
        } catch (PyzeException pze) {
            pze.printStackTrace();
        }
    }

    /**
     * Needs initialize to have run and a non-empty sender id; either failure throws before any
     * registration happens.
     */
    private void registerPushSender(String senderId) throws PyzeException {
        if (getContext() == null)
            throw new PyzeException(2000, "Context is null. Make sure Pyze.initialize() is invoked first.");
        if (TextUtils.isEmpty(senderId))
            throw new PyzeException(2001, "Sender Id is empty or null. Please pass valid GCM SenderID.");
        // Registration is started first and the sender id is stored afterwards.
        PushManager.register(senderId);
        // The stored "senderId" lets onNetworkStatusChanged register again after connectivity
        // returns; clearing preferences removes it.
        getPyzePreferences(getContext()).edit().putString("senderId", senderId).commit();
    }

    /**
     * Builds a "t" payload with the last-seen fields and common data, then adds "pn" and sends
     * only when the registration id is non-empty. sendLastSeenHelper has already updated and
     * stored aLastSeen even when nothing is sent.
     */
    public static void sendGCMRegisteration(final String gcmRegId) {
        try {
            final JSONObject metricsToSave = new JSONObject();
            sendLastSeenHelper(getContext(), metricsToSave);
            sendCommonData(getContext(), metricsToSave);
            if (!TextUtils.isEmpty(gcmRegId)) {
                metricsToSave.put("pn", PyzeMetrics.getJSONObject(gcmRegId));
                PyzePost.save(getContext(), "t", metricsToSave,
                        new PyzePost.PyzePyzeServiceResponseListener() {

                            @Override
                            public void onResponse(PyzeRestAPIResponse response) {
                                if (response != null && !response.hasError()) {
                                    // A successful response stores the send time under
                                    // "t-msSince1970".
                                    getPyzePreferences(getContext()).edit()
                                            .putLong("t" + "-msSince1970", System.currentTimeMillis()).commit();
                                    if (response.getStatusCode() > 0)
                                        Log.d("gcmRegisteration Saved. status code:" + response.getStatusCode());
                                } else {
                                    Log.e("Some problem occured. Please follow the setup instructions.");
                                }
                            }
                        }, false);
            }
        } catch (JSONException e) {
            Log.e("Error while saving device traits", e);
        }
    }

    /**
     * Throws PyzeException 1001 when INTERNET is denied and 1003 when ACCESS_NETWORK_STATE is
     * denied; the second check runs only after the install, version, launch and multi-day data
     * have already been handled.
     */
    public void initializeSdk() throws PyzeException {
        // mark the SDK as initialized
        sIsPyzeInitialized = true;

        // check permissions
        if (getContext()
                .getPackageManager()
                .checkPermission("android.permission.INTERNET", getContext()
                        .getPackageName()) == PackageManager.PERMISSION_DENIED) {
            // Thrown before any data is collected, but after the initialized flag is set.
            throw new PyzeException(1001,
                    "Add android.permission.INTERNET permission in your app's manifest file");
        }

        // Stays -1 when getOSVersionSDK throws NumberFormatException; -1 fails both "osSDK > 13"
        // checks, so the first run takes the direct firstLaunch path and no lifecycle callbacks
        // are registered.
        int osSDK = -1;
        try {
            osSDK = PyzeMetrics.getOSVersionSDK();
        } catch (NumberFormatException e) {

        }

        // "installed" is written by firstLaunch, so it separates the very first start from later
        // ones.
        final boolean isPyzeInstalled = getPyzePreferences(getContext()).getBoolean("installed", false);
        // On the first run above API 13 the advertising id is looked up on a worker thread, and
        // SaveDeviceTraitTask.onPostExecute calls firstLaunch afterwards, so "installed" is set
        // later than on older levels, where firstLaunch runs at once without "adv".
        if (!isPyzeInstalled) {
            if (osSDK > 13) {
                new SaveDeviceTraitTask().execute();
                // Runs straight after the task is started, so the last-seen upload can go out
                // before the install data.
                sendIfNotSentYet(getContext());
            } else {
                PyzeManager.firstLaunch(getContext());
                sendIfNotSentYet(getContext());
            }
        } else {
            // An app key change clears all preferences and runs firstLaunch again before the
            // last-seen check and the version comparison, so checkVersions then finds the
            // baselines it just stored.
            checkAppKeyChange();
            sendIfNotSentYet(getContext());
            // Compares stored baselines with the current build code, build name and OS level and
            // sends only what changed.
            PyzeManager.checkVersions(getContext());
        }

        // sync cached data with the server
        PyzeStorageEntity.syncCachedDataWithServer(getContext());

        // log the state when starting Pyze
        logStateFromAspect("l");

        // register activity lifecycle logger
        if (osSDK > 13) {
            // The activity logger gets the application context; it is created again on each call
            // to initializeSdk.
            pyzeActivityLifecycleLogger = new PyzeActivityLog(getContext());
            application.registerActivityLifecycleCallbacks(pyzeActivityLifecycleLogger);

            // Registered through registerComponentCallbacks on the same Application as the
            // activity logger.
            pyzeBackgroundLogger = new PyzeAppBackgroundLog();
            application.registerComponentCallbacks(pyzeBackgroundLogger);
        } else {
            // Only logs; without these callbacks no screen transitions are recorded automatically.
            Log.d("Unable to register activity callbacks");
        }

        // log launch activation data
        sendLaunchActivation(getContext());

        // log multi-day activation
        multiDayActivattion(getContext());

        // check permissions
        if (getContext()
                .getPackageManager()
                .checkPermission("android.permission.ACCESS_NETWORK_STATE",
                        getContext().getPackageName()) == PackageManager.PERMISSION_DENIED) {
            // By this point launch and multi-day data were already processed, but when this throws
            // the network listener below is not registered.
            throw new PyzeException(1003,
                    "Add android.permission.ACCESS_NETWORK_STATE permission in your app's manifest file");
        }

        // This instance receives onNetworkStatusChanged, which syncs cached data and repeats push
        // registration.
        PyzeNetworkListner.RegisterPyzeNetworkListner(application, this);

        // Reached only when both permission checks pass.
        Log.i("Pyze SDK initialized.");
    }

    /**
     * Compares the app key stored by firstLaunch with the one PyzeMetrics reports now.
     */
    private void checkAppKeyChange() {
        String pyzeAppKeyFromPrefs = getPyzePreferences(getContext()).getString("pyzeAppKey", "");
        String currentAppKey = PyzeMetrics.getPyzeAppKey(getContext());

        // Fires only when a non-empty stored key differs from the trimmed current key; an empty
        // stored key, for example right after preferences were cleared, is taken as no change.
        if (pyzeAppKeyFromPrefs != null && !pyzeAppKeyFromPrefs.isEmpty() && !pyzeAppKeyFromPrefs.equals(currentAppKey.trim())) {
            // Flag and old key are set before resetLocalState and firstLaunch, so the install
            // payload that firstLaunch builds includes "oldPAK".
            flagOldPyzeKey = true;
            oldPyzeAppKey = pyzeAppKeyFromPrefs;
            // Must run before sendDataForNewPyzeAppKey, because that call stores fresh baselines
            // and the new key, which clearing afterwards would erase.
            resetLocalState();
            sendDataForNewPyzeAppKey(pyzeAppKeyFromPrefs);
        }
    }

    private void resetLocalState() {
        // Removes every key in the "pyze" file, including "installed", the launch and day
        // counters, the activation flags and "senderId".
        getPyzePreferences(getContext()).edit().clear().commit();
        // The in-memory copies are reset as well, so sentAllLastSeenYet reads the now-empty
        // preferences again and reports nothing sent.
        aLastSeen = "0-0-0-0-0-0";
        localHourActive = "0-0-0-0";
        timeAtOnPause = 0;
        timeAtOnResume = 0;
        totalAggregateScreenFlowTime = 0;
        numLaunches = 0;
    }


    /**
     * Compares three stored baselines with current values; each difference adds a field to one "t"
     * payload and stores the new baseline at once, before the send result is known.
     */
    public static void checkVersions(Context context) {

        // Stays null when nothing changed, which is how the method decides at the end whether to
        // send at all.
        JSONObject metricsToSend = null;

        try {
            // A missing key reads as 0, so a first comparison against build code 12 posts
            // "Pyze.AppVersionChanged" with oldVersion "0" and newVersion "12".
            int lastAppBuildVersionCode = getPyzePreferences(context).getInt("appBuildVersionCode", 0);

            int appBuildVersionCode = PyzeMetrics.getAppBuildVersionCode(context);
            if (lastAppBuildVersionCode != appBuildVersionCode) {

                if (metricsToSend == null) {
                    metricsToSend = new JSONObject();
                }
                metricsToSend.put("rv", String.valueOf(PyzeMetrics.getAppBuildVersionCode(context)));
                getPyzePreferences(context).edit().putInt("appBuildVersionCode", PyzeMetrics.getAppBuildVersionCode(context)).commit();

                HashMap<Object, Object> eventAttributes = new HashMap<Object, Object>();
                eventAttributes.put("oldVersion", String.valueOf(lastAppBuildVersionCode));
                eventAttributes.put("newVersion", String.valueOf(appBuildVersionCode));
                // The custom event is posted separately from the "t" trait payload built here.
                PyzeEvents.postCustomEventWithAttributes("Pyze.AppVersionChanged", eventAttributes);
            }

            // A missing name reads as the empty string, so any non-empty current name counts as a
            // change.
            String lastAppBuildVersionName = getPyzePreferences(context).getString("appBuildVersionName", "");
            String appBuildVersionName = PyzeMetrics.getAppBuildVersionName(context);
            if (!(lastAppBuildVersionName.equals(appBuildVersionName))) {

                if (metricsToSend == null) {
                    metricsToSend = new JSONObject();
                }
                metricsToSend.put("av", PyzeMetrics.getJSONObject(PyzeMetrics.getAppBuildVersionName(context)));
                getPyzePreferences(context).edit().putString("appBuildVersionName", appBuildVersionName).commit();
            }

            int lastOsVersion = getPyzePreferences(context).getInt("osVersion", 0);
            // Both the stored value and this one are SDK integers, while the "ov" field below
            // carries the release string from getOSVersion.
            int osVersion = PyzeMetrics.getOSVersionSDK();
            if (lastOsVersion != osVersion) {

                if (metricsToSend == null) {
                    metricsToSend = new JSONObject();
                }
                metricsToSend.put("ov", PyzeMetrics.getOSVersion());
                getPyzePreferences(context).edit().putInt("osVersion", PyzeMetrics.getOSVersionSDK()).commit();

                HashMap<Object, Object> eventAttributes = new HashMap<Object, Object>();
                eventAttributes.put("oldVersion", String.valueOf(lastOsVersion));
                eventAttributes.put("newVersion", String.valueOf(osVersion));
                PyzeEvents.postCustomEventWithAttributes("Pyze.OSVersionChanged", eventAttributes);
            }

            // Common data is added only when at least one version field is present, so nothing is
            // sent when all three match.
            if (metricsToSend != null) {
                // send these versions as traits
                PyzeManager.sendCommonData(context, metricsToSend);
                PyzePost.save(context, "t", metricsToSend,
                        new PyzePost.PyzePyzeServiceResponseListener() {

                            @Override
                            public void onResponse(PyzeRestAPIResponse response) {
                                if (response != null && !response.hasError()) {
                                    getPyzePreferences(getContext()).edit()
                                            .putLong("t" + "-msSince1970", System.currentTimeMillis()).commit();
                                    if (response.getStatusCode() > 0)
                                        Log.d("Version Saved. status code:" + response.getStatusCode());
                                } else {
                                    Log.e("Some problem occured. Please follow the setup instructions.");
                                }
                            }
                        }, false);
            } else {
                Log.d("Version already synced");
            }

        } catch (Exception e) {
            Log.e("Error while saving device traits", e);
        }
    }

    /**
     * Sends install data under "i" and then stores "installed" and the baselines later read by
     * checkVersions and checkAppKeyChange.
     */
    public static void firstLaunch(Context context) {
        Log.d(" First Launch Called: " + context);
        // The payload starts from whatever PyzeStorageEntity returns for "i", and installsData
        // adds its fields to that object.
        JSONObject metricsToSend = PyzeStorageEntity.getAnyClassRelatedData(context, "i");
        try {
            installsData(context, metricsToSend);


            // Unlike the "t" sends, success here does not store a send time.
            PyzePost.save(context, "i", metricsToSend,
                    new PyzePost.PyzePyzeServiceResponseListener() {

                        @Override
                        public void onResponse(PyzeRestAPIResponse response) {
                            if (response != null && !response.hasError()) {
                                if (response.getStatusCode() > 0)
                                    Log.d("firstLaunch Saved. status code:" + response.getStatusCode());
                            } else {
                                Log.e("Some problem occured. Please follow the setup instructions.");
                            }
                        }
                    }, false);

        } catch (JSONException e) {
            // A JSON failure skips the send, but the steps below still mark the app as installed.
            Log.e("Error while saving first install", e);
        }
        // Written whether or not the send succeeded; getContext and context resolve to the same
        // cached preferences.
        getPyzePreferences(getContext()).edit()
                .putBoolean("installed", true)
                .commit();

        //Set the Baseline metrics on first launch
        getPyzePreferences(context).edit().putInt("appBuildVersionCode", PyzeMetrics.getAppBuildVersionCode(context)).commit();
        // Same baseline for the build name, compared as a string by checkVersions.
        getPyzePreferences(context).edit().putString("appBuildVersionName", PyzeMetrics.getAppBuildVersionName(context)).commit();
        // Same baseline for the OS SDK level.
        getPyzePreferences(context).edit().putInt("osVersion", PyzeMetrics.getOSVersionSDK()).commit();
        // Stores a fixed value under "pyzeVersion".
        getPyzePreferences(context).edit().putString("pyzeVersion", "9").commit();
        // This stored key is what checkAppKeyChange compares with the current key on later starts.
        getPyzePreferences(context).edit().putString("pyzeAppKey", PyzeMetrics.getPyzeAppKey(context)).commit();
    }


    /**
     * Fills the install payload with package, app name, memory, display, build, telephony and
     * reachability fields and finishes with traitsData; throws JSONException from any put.
     */
    @SuppressLint("MissingPermission")
    private static void installsData(Context mContext,
                                     JSONObject metricsToSend) throws JSONException {

        // Present only once SaveDeviceTraitTask has stored a non-null id.
        if (advertisingId != null) metricsToSend.put("adv", advertisingId);

        metricsToSend.put("pkg", PyzeMetrics.getJSONObject(PyzeMetrics.getAppPackage(mContext)));
        metricsToSend.put("an",
                PyzeMetrics.getJSONObject(PyzeMetrics.getAppName(mContext)));
        // Identifier values are passed through PyzeMetrics.hashString before being added, here and
        // for "dma", "imei" and "adi".
        metricsToSend.put("ads",
                PyzeMetrics.hashString(PyzeMetrics.getJSONObject(PyzeMetrics.getSerialNumber())));


        metricsToSend.put("mem",
                String.valueOf(PyzeMetrics.getTotalMemory()));
        metricsToSend.put("os", "Android");

        metricsToSend
                .put("dma",
                        PyzeMetrics.hashString(PyzeMetrics
                                .getJSONObject(PyzeMetrics.getWifiMac(mContext))));
        metricsToSend.put("paid2",
                PyzeMetrics.getJSONObject(PyzeMetrics.getPyzeAppInstanceId2(mContext)));

        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Checked at run time; without READ_PHONE_STATE the field is the literal "NA" and
        // getDeviceId is not called.
        if (mContext
                .getPackageManager()
                .checkPermission("android.permission.READ_PHONE_STATE",
                        mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {

            metricsToSend.put("imei",
                    PyzeMetrics.hashString(PyzeMetrics.getJSONObject(telephonyManager
                            .getDeviceId())));
        } else {
            metricsToSend.put("imei", "NA");
        }

        // "~p" is 0 when the device reports no phone radio and 1 for any other phone type.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            metricsToSend.put("~p", String.valueOf(0));
        } else {
            metricsToSend.put("~p", String.valueOf(1));
        }
        // Stored as the integer network type returned by TelephonyManager.
        metricsToSend.put("dcap", telephonyManager.getNetworkType());

        // The device UUID is turned into a string and hashed before being added.
        metricsToSend.put("adi", PyzeMetrics.hashString(PyzeMetrics.getDeviceUuid(mContext).toString()));

        DisplayMetrics displayMetrics = mContext.getResources()
                .getDisplayMetrics();
        metricsToSend.put("sh",
                String.valueOf(displayMetrics.heightPixels));
        metricsToSend.put("sw", String.valueOf(displayMetrics.widthPixels));
        metricsToSend.put("ov", Build.VERSION.RELEASE);
        metricsToSend.put("typ",
                PyzeMetrics.getJSONObject(Build.DEVICE));
        metricsToSend.put("mdl",
                PyzeMetrics.getJSONObject(Build.MODEL));
        metricsToSend.put("prd",
                PyzeMetrics.getJSONObject(Build.PRODUCT));
        metricsToSend.put("man",
                PyzeMetrics.getJSONObject(getManufacturer()));
        metricsToSend.put("dpi",
                String.valueOf(PyzeMetrics.getDPI(displayMetrics)));
        metricsToSend.put("sls", String.valueOf(PyzeMetrics.getscreenLayoutSize(mContext)));
        metricsToSend.put("shi", String.valueOf(PyzeMetrics.getScreenHeightInInches(mContext)));
        metricsToSend.put("swi", String.valueOf(PyzeMetrics.getScreenWidthInInches(mContext)));
        // Reachability is recorded on every install payload; the BSSID is added only when the
        // value is "w".
        String reachability = PyzeServiceReachability.getReachability(mContext);
        metricsToSend.put("~r", reachability);
        if (reachability.equals("w")) {
            metricsToSend.put("cbssid", PyzeMetrics.getJSONObject(PyzeMetrics.getCurrentWiFiBSSID(mContext)));
        }

        // True only after checkAppKeyChange saw a different stored key in this process.
        if (flagOldPyzeKey) {
            metricsToSend.put("oldPAK", oldPyzeAppKey);
        }

        // traitsData sets "adv", "os" and "ov" again with the same sources, and adds common data
        // only for keys not yet present.
        traitsData(mContext, metricsToSend);
    }

    @SuppressLint("MissingPermission")
    private static void saveDeviceTraits(final Context mContext) {

        JSONObject metricsToSend = new JSONObject();
        try {
            // installsData puts "paid2" again from the same source, so the earlier value is
            // replaced by an equal one.
            metricsToSend.put("paid2",
                    PyzeMetrics.getJSONObject(PyzeMetrics.getPyzeAppInstanceId2(mContext)));


            installsData(mContext, metricsToSend);


            PyzePost.save(mContext, "t", metricsToSend,
                    new PyzePost.PyzePyzeServiceResponseListener() {

                        @Override
                        public void onResponse(PyzeRestAPIResponse response) {
                            if (response != null && !response.hasError()) {
                                getPyzePreferences(mContext).edit()
                                        .putLong("t" + "-msSince1970", System.currentTimeMillis())
                                        .commit();
                                if (response.getStatusCode() > 0)
                                    Log.d("Traits Saved. status code:" + response.getStatusCode());
                            } else {
                                Log.e("Some problem occured. Please follow the setup instructions.");
                            }
                        }
                    }, false);

        } catch (JSONException e) {
            Log.e("Error while saving device traits", e);
        }
    }


    @SuppressLint("MissingPermission")
    private static void traitsData(Context mContext, JSONObject metricsToSend) throws JSONException {


        // Runs first; sendCommonData adds only missing keys, so values already in the payload are
        // kept.
        sendCommonData(mContext, metricsToSend);
        //get traits data right away
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (advertisingId != null) metricsToSend.put("adv", advertisingId);

        // Without READ_PHONE_STATE the subscriber id is not read and "imsi" is the literal "NA".
        if (mContext
                .getPackageManager()
                .checkPermission("android.permission.READ_PHONE_STATE",
                        mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            // Like the other telephony identifiers, the subscriber id is hashed before sending.
            metricsToSend.put("imsi",
                    PyzeMetrics.hashString(PyzeMetrics
                            .getJSONObject(telephonyManager
                                    .getSubscriberId())));
        } else {
            metricsToSend.put("imsi", "NA");
        }
        metricsToSend.put("ccc",
                PyzeMetrics.getJSONObject(telephonyManager
                        .getSimCountryIso()));
        metricsToSend.put("cmm",
                PyzeMetrics.getJSONObject(telephonyManager
                        .getSimOperator()));
        metricsToSend.put("cn", PyzeMetrics
                .getJSONObject(telephonyManager.getNetworkOperatorName()));
        // Attribution and rooted state come from PyzeMetrics; the boolean goes through
        // getJSONObjectBool.
        metricsToSend.put("fb",
                PyzeMetrics.getJSONObject(PyzeMetrics.getFBAttribution(mContext)));
        metricsToSend.put("jb",
                PyzeMetrics.getJSONObjectBool(Boolean.valueOf(PyzeMetrics.isDeviceRooted(mContext))));
        metricsToSend.put("os", "Android");

        // Country, language and full locale string all come from the current resource
        // configuration.
        metricsToSend.put("lco", PyzeMetrics.getJSONObject(mContext.getResources()
                .getConfiguration().locale.getCountry()));
        metricsToSend.put("lan", PyzeMetrics.getJSONObject(mContext.getResources()
                .getConfiguration().locale.getLanguage()));
        metricsToSend.put("lrg", PyzeMetrics
                .getJSONObject(mContext.getResources().getConfiguration().locale
                        .toString()));

        // The calendar is configured like those in sentAllLastSeenYet and sendLastSeenHelper, but
        // here only its class name is used.
        Calendar instance = Calendar.getInstance(Locale.US);  // get a new calendar
        instance.setFirstDayOfWeek(Calendar.MONDAY);      // Set the first day of the week to Monday
        instance.setMinimalDaysInFirstWeek(7);
        instance.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Class name trimmed in two steps: "java.util.GregorianCalendar" becomes
        // "GregorianCalendar", then "Gregorian", and is sent lower-cased as "gregorian".
        String calendarType = instance.getClass().getName();
        calendarType = calendarType.substring(calendarType.lastIndexOf('.') + 1);
        calendarType = calendarType.substring(0, calendarType.indexOf("Calendar"));
        metricsToSend.put("lca", PyzeMetrics.getJSONObject(calendarType.toLowerCase()));
        // Current build code, build name and release string go into every trait payload, whether
        // or not checkVersions saw a change.
        metricsToSend.put("rv", String.valueOf(PyzeMetrics.getAppBuildVersionCode(mContext)));
        metricsToSend.put("av", PyzeMetrics.getJSONObject(PyzeMetrics.getAppBuildVersionName(mContext)));
        metricsToSend.put("ov", Build.VERSION.RELEASE);

    }

    /**
     * Records a state transition of a screen, updates the screen flow and
     * sends the state data to the server.
     *
     * @param nativeScreenName The tag to associate with the activity.
     * @param nativeScreenState The name of the activity state.
     * @param mContext The context of the activity.
     */
    public static void logStateTransition(String nativeScreenName,
                                          String nativeScreenState, Context mContext) {

        // Each call sends one "s" payload whatever the state; the state checks below only add or
        // update fields.
        final JSONObject metricsToSend = new JSONObject();
        long timeOfState = System.currentTimeMillis();
        try {
            // Created on first use, so pauses seen before any resume find no entry.
            if (screens == null) {
                screens = new HashMap<String, Double>();
            }

            if ("onResume".equalsIgnoreCase(nativeScreenState)) {

                isAppPausedFlag = false;

                // The key joins screen name and context hash code, so two instances of the same
                // screen are timed apart; a pause must pass the same name and context to match.
                String hashKey = nativeScreenName + mContext.hashCode();
                // update Time At onResume
                timeAtOnResume = timeOfState;
                screens.put(hashKey, timeAtOnResume);

                // if the app was paused for more than 10 seconds, log a resume and send the last seen data
                if (timeAtOnPause != 0 && (timeAtOnResume - timeAtOnPause) > 10000) {
                    logStateFromAspect("r");
                    // send some commonData
                    sendIfNotSentYet(mContext);
                }

                //Check If events and crash data available in database.
                PyzeStorageEntity.syncCachedDataWithServer(getContext());

            }

            if ("onPause".equalsIgnoreCase(nativeScreenState)) {


                // The pause time is stored before the lookup, so it is also the end time of this
                // screen's interval.
                isAppPausedFlag = true;
                // update Time At onPause
                timeAtOnPause = timeOfState;

                String hashKey = nativeScreenName + mContext.hashCode();
                Double timeAtResume = screens
                        .get(hashKey);

                if (timeAtResume != null) {
                    // Resume at 5000 ms and pause at 17350 ms gives 12.35 seconds, which is
                    // appended to screenFlow and added to the session total.
                    Double screenTimeDiffInSeconds = ((timeAtOnPause - timeAtResume) / 1000.0);

                    // Formatted through PyzeMetrics.concatDigits with 1 as its second argument.
                    String screenTimeStr = PyzeMetrics.concatDigits(screenTimeDiffInSeconds, 1);
                    screenFlow += screenSeparator + nativeScreenName + screenAndSecondsSeparator + screenTimeStr;

                    totalAggregateScreenFlowTime += screenTimeDiffInSeconds;
                    Log.d("totalAggregateScreenFlowTime " + totalAggregateScreenFlowTime);
                }
                // The entry is removed even when no resume was recorded, so a later pause for the
                // same key finds nothing.
                screens.remove(hashKey);

            }

            // The "b" state sends the session's screen flow and event flow and triggers the
            // activation checks.
            if ("b".equalsIgnoreCase(nativeScreenState)) {

                // send some commonData
                sendIfNotSentYet(mContext);
                //StoreScreenFlow with Background event
                metricsToSend.put("~sf",
                        PyzeMetrics.getJSONObject(screenFlow));

                // The event flow is kept in preferences; it is added only when non-empty and then
                // cleared before the send result is known.
                String eventflow = getPyzePreferences(getContext()).getString("eventflow", "");
                if (!TextUtils.isEmpty(eventflow)) {
                    metricsToSend.put("~ef", PyzeMetrics.getJSONObject(eventflow));
                    getPyzePreferences(getContext()).edit().putString("eventflow", "").commit();
                    Log.d("Event flow saved.");
                }
                //Clear it for reuse
                screenFlow = "";

                //Check the screen time on background
                sendActivationTraits();
            }

            // The "l" state, logged by initializeSdk, adds elapsed realtime and uptime in
            // milliseconds.
            if ("l".equalsIgnoreCase(nativeScreenState)) {
                metricsToSend.put("ert",
                        String.valueOf(SystemClock.elapsedRealtime()));
                metricsToSend.put("~u",
                        String.valueOf(SystemClock.uptimeMillis()));
            }

            // enrich data
            sendCommonData(mContext, metricsToSend);

            // send nativeScreenState
            metricsToSend
                    .put("~ns", PyzeMetrics.getJSONObject(nativeScreenState));

            // add device state data
            metricsToSend.put("~o",
                    String.valueOf(PyzeMetrics.getOrientation(mContext)));
            // Brightness, battery state, battery level, reachability and free memory describe the
            // device at the time of this transition.
            metricsToSend.put("br",
                    PyzeMetrics.getBrightness(mContext));
            metricsToSend
                    .put("bs", String.valueOf(PyzeMetrics.getBatteryState(mContext)));
            metricsToSend.put("bl",
                    PyzeMetrics.concatDigits(PyzeMetrics.getBatteryLevel(mContext), 1));
            String reachability = PyzeServiceReachability.getReachability(mContext);
            metricsToSend.put("~r", reachability);
            // As in installsData, the BSSID is added only when reachability is "w".
            if (reachability.equals("w")) {
                metricsToSend.put("cbssid", PyzeMetrics.getJSONObject(PyzeMetrics.getCurrentWiFiBSSID(mContext)));
            }
            metricsToSend.put("fmem", String.valueOf(PyzeMetrics.getFreeMem()));

            // save data

            PyzePost.save(mContext, "s", metricsToSend, null, false);

        } catch (JSONException e) {
            // A JSON failure is logged and nothing is sent for this transition; the timing state
            // updated above stays changed.
            Log.e("Error while saving activity states", e);
        }
    }

    /**
     * Starts the asynchronous last-seen upload only when sentAllLastSeenYet reports nothing sent
     * for the current hour.
     */
    public static void sendIfNotSentYet(Context context) {
        if (!sentAllLastSeenYet(context)) {
            sendAllLastSeen(context);
        }
    }

    /**
     * Checks whether the last seen data of the current hour has already been
     * recorded.
     */
    public static Boolean sentAllLastSeenYet(Context context) {
        // The static value is still the default after a process restart, so the stored "alastSeen"
        // is read once and kept in memory.
        if (aLastSeen.equals("0-0-0-0-0-0")) {
            aLastSeen = getPyzePreferences(context)
                    .getString("alastSeen", "0-0-0-0-0-0");
            Log.d("alastSeenFromPrefs :" + aLastSeen);
        }
        // Still the default after loading means no last-seen data was ever stored, so an upload is
        // needed.
        if (aLastSeen.equals("0-0-0-0-0-0")) { // check whether aLastSeen is
            // still set to its default
            // value
            return false;
        } else {
            // The local hour is loaded the same way, and a default value again means an upload is
            // needed.
            if (localHourActive.equals("0-0-0-0")) { // check whether
                // localHourActive is
                // still set to its
                // default value
                localHourActive = getPyzePreferences(context)
                        .getString("localHourActive", "0-0-0-0");
                Log.d("Local Hour SeenFromPrefs :" + localHourActive);
            }

            if (localHourActive.equals("0-0-0-0"))
                return false;
            // Rebuilds the current GMT key exactly as sendLastSeenHelper does; both must keep the
            // same format or the comparison below will not match.
            Calendar instance = Calendar.getInstance(Locale.US);  // get a new calendar
            instance.setFirstDayOfWeek(Calendar.MONDAY);      // Set the first day of the week to Monday
            instance.setMinimalDaysInFirstWeek(7);

            instance.setTimeZone(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat dateFormat;
            String current_date;

            dateFormat = new SimpleDateFormat("M", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String month = dateFormat.format(instance.getTime());

            dateFormat = new SimpleDateFormat("H-d-M-yyyy", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String calendarTimestamps = "";
            current_date = dateFormat.format(instance.getTime());

            calendarTimestamps = current_date;
            calendarTimestamps += "-";

            DecimalFormat df = new DecimalFormat("00");
            // Week number padded to two digits, so week 5 becomes "05", matching the "00" pattern
            // in sendLastSeenHelper.
            String weekNumber = df.format(instance.get(Calendar.WEEK_OF_YEAR));

            calendarTimestamps += weekNumber;
            calendarTimestamps += "-";

            // quarter of the year, computed from the 1-based month
            int currentQuarter = (Integer.parseInt(month) - 1) / 3 + 1;
            calendarTimestamps += currentQuarter;

            // Counts as sent when the GMT hour key is unchanged, or else when the local
            // device-time hour still equals localHourActive.
            if (calendarTimestamps.equals(aLastSeen)) {
                return true;
            } else { // otherwise compare the current local hour with the last active one
                Calendar cal = Calendar.getInstance(Locale.US);
                // Uses the device time zone, the same format that sendLastSeenHelper stores in
                // localHourActive.
                return new SimpleDateFormat("yyyy-M-d-H", Locale.US).format(cal.getTime())
                        .equals(localHourActive);
            }
        }
    }

    /**
     * Builds last-seen fields on a worker thread and sends them from onPostExecute on the main
     * thread, adding install data while the stored launch count is 0 or 1.
     */
    public static void sendAllLastSeen(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            final JSONObject metricsToSend = new JSONObject();

            // Do the long-running work in here
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // sendLastSeenHelper updates and stores aLastSeen and localHourActive here,
                    // before the payload is sent.
                    sendLastSeenHelper(context, metricsToSend);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            // This is called when doInBackground() is finished
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // sendLaunchActivation increments this count later in initializeSdk, so the upload
                // started first on a fresh install still sees 0.
                numLaunches = getPyzePreferences(context).getInt(
                        "numLaunches", 0);
                try {
                    if (numLaunches <= 1) {
                        // A JSON error here is printed and the payload is still sent without the
                        // remaining install fields.
                        installsData(context, metricsToSend);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sent from onPostExecute so the data collected in the background is posted in one
                // "t" payload.
                PyzePost.save(context, "t", metricsToSend,
                        new PyzePost.PyzePyzeServiceResponseListener() {

                            @Override
                            public void onResponse(PyzeRestAPIResponse response) {
                                if (response != null && !response.hasError()) {
                                    getPyzePreferences(context).edit()
                                            .putLong("t" + "-msSince1970", System.currentTimeMillis()).commit();
                                    if (response.getStatusCode() > 0)
                                        Log.d("aLastSeen Saved. status code:" + response.getStatusCode());
                                } else {
                                    Log.e("Some problem occurred. Please follow the setup instructions.");
                                }
                            }
                        }, false);
            }
        }.execute();

    }

    /**
     * Checks if a specified number of days has passed since a specified time.
     *
     * @param dayThreshold The number of days in the threshold.
     * @param timeProperty The time property to check.
     * @return True if the considered number of days has passed, false otherwise.
     */

    public static Boolean daysSinceCalled(int dayThreshold, String timeProperty, Context context) {
        // the time is stored in milliseconds since 1970
        long timeAsmsSince1970 = getPyzePreferences(context).getLong(
                timeProperty + "-msSince1970", 0);

        // have not logged this value before
        if (dayThreshold <= 0 || timeAsmsSince1970 == 0) {

            // A threshold of 0 or less, or no stored time under the key, counts as enough days
            // having passed.
            return true;
        } else {

            // see if dayThreshold days has passed since then
            long currentTime = System.currentTimeMillis();
            // Despite its name this is elapsed milliseconds, compared with the threshold converted
            // to milliseconds.
            long nosDays = (currentTime - timeAsmsSince1970);

            // A threshold of 2 gives 2 * 86400000L = 172800000 ms; the long literal keeps large
            // thresholds from overflowing int arithmetic.
            if (nosDays >= (dayThreshold * 86400000L)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Turns logging on now and stores "print_logs" as true in preferences.
     */
    public static void enableLogPrinting(Context context) {
        Log.setEnabled(true);
        getPyzePreferences(context).edit()
                .putBoolean("print_logs", true).commit();
    }

    /**
     * Turns logging off now and stores "print_logs" as false in preferences.
     */
    public static void disableLogPrinting(Context context) {
        Log.setEnabled(false);
        getPyzePreferences(context).edit()
                .putBoolean("print_logs", false).commit();

    }


    /**
     * Logs the given state under the screen name "NA"; without an Application only an error is
     * logged and nothing is sent.
     */
    public static void logStateFromAspect(String state) {
        if (getContext() != null)
            logStateTransition("NA", state, getContext());
        else
            Log.e("Pyze Android Agent Library",
                    "You must call Pyze.initialize() function only in the launcher activity of your application.");
    }


    public static String getManufacturer() {
        // Release strings starting with "1.0" return "NOT SUPPORTED", those with "1.1" or "1.5"
        // return "NA", and any other returns Build.MANUFACTURER.
        if (Build.VERSION.RELEASE.startsWith("1.0")) {
            return "NOT SUPPORTED";
        } else if (Build.VERSION.RELEASE.startsWith("1.1")) {
            return "NA";
        } else if (Build.VERSION.RELEASE.startsWith("1.5")) {
            return "NA";
        }
        return Build.MANUFACTURER;
    }

    /**
     * Returns the Application's application context; until initialize has stored the Application
     * it logs two messages and returns null.
     */
    public static Context getContext() {
        if (application != null) {
            return application.getApplicationContext();
        }
        Log.d("Application context is null");
        Log.e("You must call Pyze.initialize() function only in the launcher activity of your application.");
        return null;
    }

    public static void sendCommonData(Context context,
                                      JSONObject metricsToSend) throws JSONException {
        // Each field is added only when missing, so values set by the caller win and calling this
        // twice on one payload changes nothing.
        if (!metricsToSend.has("ace"))
            metricsToSend.put("ace", String.valueOf(System.currentTimeMillis()));
        if (!metricsToSend.has("pak"))
            metricsToSend.put("pak", PyzeMetrics.getJSONObject(PyzeMetrics.getPyzeAppKey(context)));
        if (!metricsToSend.has("paid"))
            metricsToSend.put("paid", PyzeMetrics.getJSONObject(PyzeMetrics.getPyzeAppInstanceId(context)));
        if (!metricsToSend.has("ldt"))
            metricsToSend.put("ldt", PyzeMetrics.getJSONObject(PyzeMetrics.getLocalDeviceTime()));
        if (!metricsToSend.has("~v"))
            metricsToSend.put("~v", PyzeMetrics.getPyzeVersionHeader());
    }


    /**
     * Builds the current GMT key "H-d-M-yyyy-ww-q" and adds each period field that differs from
     * aLastSeen, then stores the new key; indexes are 0 hour, 1 day, 2 month, 3 year, 4 week, 5
     * quarter.
     */
    public static void sendLastSeenHelper(final Context context, JSONObject metricsToSend) throws JSONException {
        Calendar calendarToUse = Calendar.getInstance(Locale.US);  // get a new calendar
        calendarToUse.setFirstDayOfWeek(Calendar.MONDAY);      // Set the first day of the week to Monday
        calendarToUse.setMinimalDaysInFirstWeek(7);

        calendarToUse.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat sdf = new SimpleDateFormat("M", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String month = sdf.format(calendarToUse.getTime());
        sdf = new SimpleDateFormat("H-d-M-yyyy", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateString = sdf.format(calendarToUse.getTime());
        NumberFormat df = NumberFormat.getInstance(Locale.US);
        ((DecimalFormat) df).applyPattern("00");
        String weekOfYear = df.format(calendarToUse.get(Calendar.WEEK_OF_YEAR));
        dateString += "-" + weekOfYear;
        dateString += "-" + ((Integer.parseInt(month) - 1) / 3 + 1);

        // The default "0-0-0-0-0-0" splits into six zeros, so on the first upload every period
        // field counts as changed.
        String[] last = aLastSeen.split("-");
        String[] now = dateString.split("-");

        Calendar cal = Calendar.getInstance(Locale.US);
        SimpleDateFormat sdfForHour = new SimpleDateFormat("yyyy-M-d-H", Locale.US);
        String localHourPlusDate = sdfForHour.format(cal.getTime());

        // The local hour is compared in the device time zone and stored as soon as it changes,
        // before the payload is sent.
        if (!localHourPlusDate.equals(localHourActive)) {
            metricsToSend.put("~lh", localHourPlusDate);
            // Persist the changed hour
            localHourActive = localHourPlusDate;
            getPyzePreferences(context).edit().putString("localHourActive", localHourActive).commit();
        }

        if (!dateString.equals(aLastSeen)) {
            // Sent whenever the GMT key changed, with its first four fields reversed into year,
            // month, day, hour order.
            metricsToSend.put("~h", now[3] + "-" + now[2] + "-" + now[1] + "-" + now[0]);
        }

        // A change of day, month or year adds the date and the device's time zone ID.
        if ((!last[1].equals(now[1])) || (!last[2].equals(now[2])) || (!last[3].equals(now[3]))) {
            metricsToSend.put("~d", now[3] + "-"	+ now[2]	+ "-"	+ now[1]);
            metricsToSend.put("ltz", PyzeMetrics.getJSONObject(cal.getTimeZone().getID()));
        }

        // A change of month or year adds "~m" as year and month.
        if ((!last[3].equals(now[3])) || (!last[2].equals(now[2]))) {
            metricsToSend.put("~m", now[3] + "-"	+ now[2]);
        }

        // The year is compared too, so the same week number in a new year still counts as a
        // change.
        if ((!last[3].equals(now[3])) || (!last[4].equals(now[4]))) {
            // a last week of the year that falls in January belongs to the previous year
            String weekYear = now[3];
            if (Integer.parseInt(now[4]) > 51 && Integer.parseInt(now[2]) == 1) {
                // Only the "~w" value takes the adjusted year. With Monday as first day and 7
                // minimal days, week 52 or 53 in month 1 is reported as the previous year, for
                // example "yyyy-1" then "-52".
                weekYear = Integer.toString(Integer.parseInt(now[3]) - 1);
            }
            metricsToSend.put("~w", weekYear + "-" + now[4]);
        }

        // A change of quarter or year adds "~q" as year and quarter.
        if ((!last[3].equals(now[3])) || (!last[5].equals(now[5]))) {
            metricsToSend.put("~q", now[3] + "-"	+ now[5]);
        }

        sendCommonData(context, metricsToSend);

        // Stored before any send result is known; sentAllLastSeenYet treats this key as sent from
        // now on.
        aLastSeen = dateString;
        getPyzePreferences(context).edit().putString("alastSeen", aLastSeen).commit();

    }

    /**
     * Counts launches in preferences up to 11 and sends a milestone trait on the 3rd, 5th and 10th
     * launch.
     */
    public static void sendLaunchActivation(final Context context) {
        int lastNumberOfLaunches = getPyzePreferences(context).getInt(
                "numLaunches", 0);
        Log.d("lastNumLaunches :" + lastNumberOfLaunches);
        int nNumLaunches = lastNumberOfLaunches;
        // Once the stored count has passed 10, nothing is counted or sent: stored 10 becomes 11
        // with no trait, and 11 skips this block from then on.
        if (nNumLaunches <= 10) {
            nNumLaunches += 1;
            // Only the exact milestone counts send; stored 2 becomes 3 and sends "~a:LR3", while
            // stored 3 becomes 4 and sends nothing.
            if (nNumLaunches == 3 || nNumLaunches == 5 || nNumLaunches == 10) {
                try {
                    JSONObject metricsToSend = new JSONObject();
                    if (nNumLaunches == 3) {
                        metricsToSend.put("~a:LR3", "1");
                        Log.d("Hit 3rd Launch");
                    }
                    if (nNumLaunches == 5) {
                        metricsToSend.put("~a:LR5", "1");
                        Log.d("Hit 5th Launch");
                    }

                    if (nNumLaunches == 10) {
                        metricsToSend.put("~a:LR10", "1");
                        Log.d("Hit 10th Launch");
                    }

                    sendCommonData(context, metricsToSend);
                    PyzePost.save(context, "t", metricsToSend,
                            new PyzePost.PyzePyzeServiceResponseListener() {

                                @Override
                                public void onResponse(PyzeRestAPIResponse response) {
                                    if (response != null && !response.hasError()) {
                                        getPyzePreferences(context).edit()
                                                .putLong("t" + "-msSince1970", System.currentTimeMillis()).commit();
                                        if (response.getStatusCode() > 0)
                                            Log.d("aLastSeen Saved. status code:" + response.getStatusCode());
                                    } else {
                                        Log.e("Some problem occured. Please follow the setup instructions.");
                                    }
                                }
                            }, false);

                } catch (JSONException e) {
                    Log.e("Error while saving device traits", e);
                }
            }

            //Save the same for future check
            getPyzePreferences(context).edit().putInt(
                    "numLaunches", nNumLaunches).commit();
            Log.d("newNumLaunches :" + nNumLaunches);
        }
    }

    /**
     * Keeps up to seven distinct GMT day strings "yyyyMMdd", newest first, in "lastDaysUsed", and
     * on each new day sends unique-day and days-in-last-7 milestones.
     */
    private static void multiDayActivattion(final Context context) {
        Boolean boolTwoDaysL7Unlocked = getPyzePreferences(context)
                .getBoolean("twoDaysInL7", false);
        Boolean boolThreeDaysL7Unlocked = getPyzePreferences(context)
                .getBoolean("threeDaysInL7", false);

        Boolean bool3DaysUnlocked = getPyzePreferences(context).getBoolean("launched3Days", false);
        Boolean bool5DaysUnlocked = getPyzePreferences(context).getBoolean("launched5Days", false);
        Boolean bool7DaysUnlocked = getPyzePreferences(context).getBoolean("launched7Days", false);

        // The list is kept up to date only while at least one of the five flags is still unset.
        if (!boolTwoDaysL7Unlocked || !boolThreeDaysL7Unlocked || !bool3DaysUnlocked || !bool5DaysUnlocked || !bool7DaysUnlocked) {
            String daysStr = getPyzePreferences(context).getString("lastDaysUsed", "-");
            // The default "-" splits into an empty array, and a stored "D1-D2-" splits into two
            // entries because trailing empty strings are dropped.
            String[] lastDaysUsed = daysStr.split("-");
            String[] updatedDays = new String[7];
            // Will hold today and the six GMT days before it, the window used for the
            // days-in-last-7 count.
            String[] usedDaysForProcessing = new String[7];

            Calendar cal = Calendar.getInstance(Locale.US);  // get a new calendar
            cal.setFirstDayOfWeek(Calendar.MONDAY);      // Set the first day of the week to Monday
            cal.setMinimalDaysInFirstWeek(7);
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String currentDate = sdf.format(cal.getTime());
            usedDaysForProcessing[0] = currentDate;

            // On the very first day only today is recorded and nothing is sent, since the send
            // happens only in the new-day branch.
            if (lastDaysUsed.length == 0) {
                updatedDays[0] = currentDate;
            }

            // Same day as the newest entry: the list is copied unchanged and no milestone is
            // checked.
            if (lastDaysUsed.length > 0 && lastDaysUsed[0].equals(currentDate)) {
                for (int i = 0; i < lastDaysUsed.length; ++i) {
                    updatedDays[i] = lastDaysUsed[i];
                }
            }
            if (lastDaysUsed.length > 0 && !lastDaysUsed[0].equals(currentDate)) {
                // At most six old entries are shifted behind today, so the list never grows past
                // seven.
                int shiftCount = lastDaysUsed.length;
                if (lastDaysUsed.length == 7) {
                    shiftCount = 6;
                }
                updatedDays[0] = currentDate;
                for (int i = 0; i < shiftCount; ++i) {
                    updatedDays[i + 1] = lastDaysUsed[i];
                    Log.d("Position " + i + "  Equals: " + updatedDays[i]);
                }
                // Steps the calendar back one day at a time, filling slots 1 to 6 with the
                // previous GMT dates.
                for (int j = 1; j < 7; ++j) {
                    cal.add(Calendar.DAY_OF_YEAR, -1);
                    usedDaysForProcessing[j] = sdf.format(cal.getTime());
                }

                // Size of the updated list: the old count plus today, capped at 7.
                int numUniqueDays = lastDaysUsed.length;
                if (lastDaysUsed.length == 7) {
                    numUniqueDays = 7;
                } else {
                    numUniqueDays++;
                }
                int daysInL7Count = 0;
                int numUniqueDaysStartIndex = 0;

                // Counts entries of the updated list that fall within the last seven days. Used
                // today, 3 days ago and 10 days ago gives a list of three with a count of 2, which
                // sends "~a:2DL7".
                for (int i = numUniqueDaysStartIndex; i < numUniqueDays; i++) {
                    for (int j = 0; j < usedDaysForProcessing.length; j++) {
                        if (updatedDays[i].equals(usedDaysForProcessing[j])) {
                            daysInL7Count = daysInL7Count + 1;
                        }
                    }
                }

                try {
                    JSONObject metricsToSend = new JSONObject();
                    // Milestones follow the old list length: 2 old entries plus today means 3
                    // unique days, 4 means 5 and 6 means 7.
                    if (lastDaysUsed.length == 2) {
                        metricsToSend.put("~a:3UD", "1");
                        Log.d("Hit 3 Unique Days");
                        getPyzePreferences(context).edit().putBoolean("launched3Days", true).commit();
                    }
                    if (lastDaysUsed.length == 4) {
                        metricsToSend.put("~a:5UD", "1");
                        Log.d("Hit 5 Unique Days");
                        getPyzePreferences(context).edit().putBoolean("launched5Days", true).commit();
                    }
                    if (lastDaysUsed.length == 6) {
                        metricsToSend.put("~a:7UD", "1");
                        Log.d("Hit 7 Unique Days");
                        getPyzePreferences(context).edit().putBoolean("launched7Days", true).commit();
                    }

                    // Only counts of exactly 2 or 3 send a days-in-last-7 trait; a count of 4 or
                    // more sends neither.
                    if (daysInL7Count == 2 || daysInL7Count == 3) {
                        if (daysInL7Count == 2) {
                            metricsToSend.put("~a:2DL7", "1");
                            Log.d("Hit 2 Days in Last 7 Unique Days");
                            getPyzePreferences(context).edit().putBoolean("twoDaysInL7", true).commit();
                        }
                        if (daysInL7Count == 3) {
                            metricsToSend.put("~a:3DL7", "1");
                            Log.d("Hit 3 Days in Last 7 Unique Days");
                            getPyzePreferences(context).edit().putBoolean("threeDaysInL7", true).commit();
                        }

                    }
                    // The payload is sent on every new day handled here, with only common data
                    // when no milestone was hit.
                    sendCommonData(context, metricsToSend);
                    PyzePost.save(context, "t", metricsToSend,
                            new PyzePost.PyzePyzeServiceResponseListener() {

                                @Override
                                public void onResponse(PyzeRestAPIResponse response) {
                                    if (response != null && !response.hasError()) {
                                        getPyzePreferences(context).edit()
                                                .putLong("t" + "-msSince1970", System.currentTimeMillis()).commit();
                                        if (response.getStatusCode() > 0)
                                            Log.d("aLastSeen Saved. status code:" + response.getStatusCode());
                                    } else {
                                        Log.e("Some problem occured. Please follow the setup instructions.");
                                    }
                                }
                            }, false);

                } catch (JSONException e) {
                    Log.e("Error while saving device traits", e);
                }
            }
            // Entries are joined with a trailing "-", so ["A", "B"] becomes "A-B-", which the
            // split above reads back as two entries.
            String actualDays = "";
            for (int i = 0; i < updatedDays.length; i++) {
                if (updatedDays[i] != null) {
                    actualDays += updatedDays[i] + "-";
                }
            }
            getPyzePreferences(context).edit().putString("lastDaysUsed", actualDays).commit();
        }
    }

    /**
     * Called through the listener registered in initializeSdk.
     */
    @Override
    public void onNetworkStatusChanged(boolean isConnected) {
        // On reconnect, cached data is flushed before push registration is repeated.
        if (isConnected) {
            PyzeStorageEntity.syncCachedDataWithServer(getContext());
            // Registers again only with a stored sender id: PushRegistrationIntentService throws on an empty one.
            String senderId = getPyzePreferences(getContext()).getString("senderId", "");
            if (!TextUtils.isEmpty(senderId)) {
                PushManager.register(senderId);
            }
        }
    }

    /**
     * Adds the 5, 10, 15 and 30 minute usage traits for a window of the given number of days, each
     * set only once, using seconds stored per GMT day plus the current session.
     */
    private static void appUsageStatWithTodayString(String todaysDate, JSONObject metricsToSend, int days) throws JSONException {
        // Keys include the window length, so 3 days gives "~a:u5mo3D" through "~a:u30mo3D".
        String p5MinsStr = String.format("~a:u5mo%dD", days);
        String p10MinsStr = String.format("~a:u10mo%dD", days);
        String p15MinsStr = String.format("~a:u15mo%dD", days);
        String p30MinsStr = String.format("~a:u30mo%dD", days);
        Boolean p5Mins = getPyzePreferences(getContext())
                .getBoolean(p5MinsStr, false);
        Boolean p10Mins = getPyzePreferences(getContext()).getBoolean(p10MinsStr, false);
        Boolean p15Mins = getPyzePreferences(getContext())
                .getBoolean(p15MinsStr, false);
        Boolean p30Mins = getPyzePreferences(getContext())
                .getBoolean(p30MinsStr, false);
        // Once all four flags for this window are set, the per-day totals are not read again.
        if (!p5Mins || !p10Mins || !p15Mins || !p30Mins) {
            int aggregateScreenTimeFromPrefsForTodaysDate = getPyzePreferences(getContext()).getInt(todaysDate, 0);
            // Adding the double total to an int with += truncates the fraction. For example, 200
            // stored plus 12.9 seconds counts 212. sendActivationTraits stores today's new total
            // once, after all three windows are counted.
            aggregateScreenTimeFromPrefsForTodaysDate += totalAggregateScreenFlowTime;
            int computedSessionScreenFlowFor30Mins = aggregateScreenTimeFromPrefsForTodaysDate;

            // Adds the stored seconds of the previous days, so a window of 3 covers today,
            // yesterday and the day before.
            for (int i = 1; i < days; i++) {
                String prevDays = dayStringFromToday(i);
                int aggregateScreenTimeFromPrefsForPrevDate = getPyzePreferences(getContext()).getInt(prevDays, 0);
                computedSessionScreenFlowFor30Mins += aggregateScreenTimeFromPrefsForPrevDate;
            }
            // Thresholds are 300, 600, 900 and 1800 seconds. Today 212 plus yesterday 100 gives
            // 312, which sets only the 5 minute trait.
            if (!p5Mins && computedSessionScreenFlowFor30Mins >= 300) {
                metricsToSend.put(p5MinsStr, "1");
                getPyzePreferences(getContext()).edit().putBoolean(p5MinsStr, true).commit();
            }
            if (!p10Mins && computedSessionScreenFlowFor30Mins >= 600) {
                metricsToSend.put(p10MinsStr, "1");
                getPyzePreferences(getContext()).edit().putBoolean(p10MinsStr, true).commit();
            }
            if (!p15Mins && computedSessionScreenFlowFor30Mins >= 900) {
                metricsToSend.put(p15MinsStr, "1");
                getPyzePreferences(getContext()).edit().putBoolean(p15MinsStr, true).commit();
            }
            if (!p30Mins && computedSessionScreenFlowFor30Mins >= 1800) {
                metricsToSend.put(p30MinsStr, "1");
                getPyzePreferences(getContext()).edit().putBoolean(p30MinsStr, true).commit();
                // Hitting 30 minutes sets "appExceeds3dayUsage", "appExceeds5dayUsage" or
                // "appExceeds7dayUsage", which sendActivationTraits checks before calling this
                // method.
                String appExceedsCommitState = String.format("appExceeds%ddayUsage", days);
                getPyzePreferences(getContext()).edit().putBoolean(appExceedsCommitState, true).commit();
            }
        }
    }

    /**
     * Subtracts the given number of days from now and formats the result in GMT as "yyyyMMdd", the
     * same key format as today's stored seconds; 1 gives yesterday's key.
     */
    private static String dayStringFromToday(int days) {
        Calendar daysOffset = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        daysOffset.add(Calendar.DAY_OF_YEAR, -days);
        return sdf.format(daysOffset.getTime());
    }

    /**
     * Sends fresh install data for the new key through firstLaunch, which also stores new
     * baselines, and then a "t" trait carrying the previous key as "ppak".
     */
    private static void sendDataForNewPyzeAppKey(final String oldPAK) {

        Log.d("Sending data for new PAK.");

        // flagOldPyzeKey is already set by the caller, so this install payload includes "oldPAK"
        // too.
        PyzeManager.firstLaunch(getContext());

        JSONObject metricsToSend = new JSONObject();
        try {
            metricsToSend.put("ppak", PyzeMetrics.getJSONObject(oldPAK));
            if (metricsToSend.length() > 0) {
                // send these traits to server
                PyzePost.save(getContext(), "t", metricsToSend, new PyzePost.PyzePyzeServiceResponseListener() {

                    @Override
                    public void onResponse(PyzeRestAPIResponse response) {
                        if (response != null && !response.hasError()) {
                            getPyzePreferences(getContext()).edit()
                                    .putLong("t" + "-msSince1970", System.currentTimeMillis()).commit();
                            if (response.getStatusCode() > 0)
                                Log.d("Traits data for new PAK have been sent to server with status code: " + response.getStatusCode());
                        } else {
                            Log.e("Some problem occured. Please follow the setup instructions.");
                        }
                    }
                }, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the "b" state: updates the per-day and lifetime screen time, sends any newly reached
     * usage traits in one "t" payload and resets the session total.
     */
    private static void sendActivationTraits() {
        JSONObject metricsToSend = new JSONObject();
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Today's key is the device time formatted in GMT, the same as dayStringFromToday with
            // 0 days.
            String todaysDateStr = sdf.format(cal.getTime());

            Boolean hasAppExceed3DaysUsage = getPyzePreferences(getContext()).getBoolean("appExceeds3dayUsage", false);
            Boolean hasAppExceed5DaysUsage = getPyzePreferences(getContext()).getBoolean("appExceeds5dayUsage", false);
            Boolean hasAppExceed7DaysUsage = getPyzePreferences(getContext()).getBoolean("appExceeds7dayUsage", false);
            // These calls must run before totalAggregateScreenFlowTime is reset below, because
            // each one counts the current session total in today's seconds, which are then
            // stored once.
            if (!hasAppExceed3DaysUsage || !hasAppExceed5DaysUsage || !hasAppExceed7DaysUsage) {
                appUsageStatWithTodayString(todaysDateStr, metricsToSend, 3);
                appUsageStatWithTodayString(todaysDateStr, metricsToSend, 5);
                appUsageStatWithTodayString(todaysDateStr, metricsToSend, 7);
                int todaysSeconds = getPyzePreferences(getContext()).getInt(todaysDateStr, 0);
                // The cast truncates the session seconds before they are added, so 12.9 seconds
                // adds 12 to today's total.
                getPyzePreferences(getContext()).edit().putInt(todaysDateStr, todaysSeconds + (int) totalAggregateScreenFlowTime).commit();
            }

            // Lifetime screen time traits use separate flags from the multi-day windows above.
            Boolean hasExceed15MinutesTotalScreenTime = getPyzePreferences(getContext()).getBoolean("u15m", false);

            Boolean hasExceed30MinutesTotalScreenTime = getPyzePreferences(getContext()).getBoolean("u30m", false);
            Boolean hasExceed60MinutesTotalScreenTime = getPyzePreferences(getContext()).getBoolean("u60m", false);

            // Lifetime screen seconds are kept as a float in preferences.
            float aggregateScreenTimeFromPrefs = getPyzePreferences(getContext()).getFloat("aggregateSecondsScreenTime", 0);
            // Stored 850.5 plus a 60 second session gives 910.5, which is at least 900 and sends
            // "~a:u15m".
            float totalAggregateScreenFlowTimeComputed = (float) (totalAggregateScreenFlowTime + aggregateScreenTimeFromPrefs);


            if (!hasExceed15MinutesTotalScreenTime || !hasExceed30MinutesTotalScreenTime || !hasExceed60MinutesTotalScreenTime) {
                if (!hasExceed15MinutesTotalScreenTime && totalAggregateScreenFlowTimeComputed >= 900.0F)
                {
                    metricsToSend.put("~a:u15m", "1");
                    getPyzePreferences(getContext()).edit().putBoolean("u15m", true).commit();
                    Log.d("15 minutes Hit " + totalAggregateScreenFlowTimeComputed);
                }

                if (!hasExceed30MinutesTotalScreenTime && totalAggregateScreenFlowTimeComputed >= 1800.0F) {
                    metricsToSend.put("~a:u30m", "1");
                    getPyzePreferences(getContext()).edit().putBoolean("u30m", true).commit();
                    Log.d("30 minutes Hit " + totalAggregateScreenFlowTimeComputed);
                }
                if (!hasExceed60MinutesTotalScreenTime && totalAggregateScreenFlowTimeComputed >= 3600.0F) {
                    metricsToSend.put("~a:u60m", "1");
                    getPyzePreferences(getContext()).edit().putBoolean("u60m", true).commit();
                    Log.d("60 minutes Hit " + totalAggregateScreenFlowTimeComputed);
                }

                //Persist the aggregate screen time
                getPyzePreferences(getContext()).edit().putFloat("aggregateSecondsScreenTime", totalAggregateScreenFlowTimeComputed).commit();
            }
            // reset the session total, so the next background counts only its own session
            totalAggregateScreenFlowTime = 0;
            // Common data is added after the session reset, so the payload always carries the base
            // fields.
            sendCommonData(getContext(), metricsToSend);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent outside the try block, so a JSON failure above still sends whatever fields were
        // already added.
        PyzePost.save(getContext(), "t", metricsToSend,
                new PyzePost.PyzePyzeServiceResponseListener() {

                    @Override
                    public void onResponse(PyzeRestAPIResponse response) {
                        if (response != null && !response.hasError()) {
                            getPyzePreferences(getContext()).edit()
                                    .putLong("t" + "-msSince1970", System.currentTimeMillis()).commit();
                            if (response.getStatusCode() > 0)
                                Log.d("Activation data sent to server with status code: " + response.getStatusCode());
                        } else {
                            Log.e("Some problem occured. Please follow the setup instructions.");
                        }
                    }
                }, false);
    }


    /**
     * Looks up the advertising id off the main thread and then runs firstLaunch on the main thread
     * if the app is not yet marked installed.
     */
    public static class SaveDeviceTraitTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                // getAdvertisingIdInfo blocks and may not be called on the main thread, which is
                // why this runs in doInBackground.
                GoogleApiAvailability mGoogleApiAvailability = GoogleApiAvailability.getInstance();
                // If Google Play Services is available
                if (mGoogleApiAvailability.isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS) {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                            .getAdvertisingIdInfo(getContext());

                    // The id is returned only when the user has not limited ad tracking; otherwise
                    // the result is null.
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        return adInfo.getId();
                    }
                }


            } catch (Exception e) {
                // Any failure, including Play Services errors, is logged and leads to a null id.
                Log.e("Encountered an error connecting to Google Play Services", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String adv) {
            // Stored before firstLaunch so installsData can add it as "adv".
            advertisingId = adv;

            // Checked again because something else may have marked the app installed while the
            // lookup ran, which keeps install data from being sent twice.
            boolean isPyzeInstalled = getPyzePreferences(getContext()).getBoolean("installed", false);
            if (!isPyzeInstalled) {
                PyzeManager.firstLaunch(getContext());
            }
            super.onPostExecute(adv);
        }
    }

    /**
     * Turns logging on and sets the given level; initialize calls this first.
     */
    public static void enableLogs(String logLevel) {
        Log.setEnabled(true);
        Log.setLogLevel(logLevel);
    }


    /**
     * Asks the server for the unread message count using the app key and both instance ids, and
     * opens the in-app list screen when it is above zero.
     */
    public static void showInAppMessage(Application application, final String title) {
        String pyzeAppKey = PyzeMetrics.getPyzeAppKey(application.getApplicationContext());
        String paid1 = PyzeMetrics.getPyzeAppInstanceId(application.getApplicationContext());
        String paid2 = PyzeMetrics.getPyzeAppInstanceId2(application.getApplicationContext());
        PyzeInAppMessagesManager.getUnreadMessageCount(pyzeAppKey, paid1, paid2, new PyzeInAppMessagesManager.GetUnreadMessageCountListener() {
            @Override
            public void onCount(int count) {
                if (count > 0) {
                    Log.d("In-App messages exists on server.");
                    final Intent notificationIntent = new Intent(getContext(), PyzeInAppListActivity.class);
                    // Needed because the activity is started from the application context rather
                    // than from an activity.
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    notificationIntent.putExtra("title", title);
                    // Uses getContext, so the screen opens only if initialize has stored the
                    // Application; the ids above come from the passed application.
                    getContext().startActivity(notificationIntent);
                } else {
                    Log.d("No In-App messages on server.");
                }
            }
        });
    }

    /**
     * Retrieves the number of unread in-app messages.
     */
    public static void getUnreadMsgCount(PyzeInAppMessagesManager.GetUnreadMessageCountListener listener) throws PyzeException {
        // Throws code 2000 before any lookup when initialize has not stored the Application.
        if (getContext() == null)
            throw new PyzeException(2000, "Context is null. Make sure Pyze.initialize() is invoked first.");

        String pyzeAppKey = PyzeMetrics.getPyzeAppKey(getContext().getApplicationContext());
        String paid1 = PyzeMetrics.getPyzeAppInstanceId(getContext().getApplicationContext());
        String paid2 = PyzeMetrics.getPyzeAppInstanceId2(getContext().getApplicationContext());
        // The listener is passed through unchanged, so the count reaches the caller through its
        // callback.
        PyzeInAppMessagesManager.getUnreadMessageCount(pyzeAppKey, paid1, paid2, listener);

    }

    /**
     * Retrieves the metadata of unread in-app messages.
     */
    public static void getUnreadMsgMetadata(PyzeInAppMessagesManager.GetUnreadMessageMetadataListener listener) throws PyzeException {
        // Same precondition as getUnreadMsgCount: throws code 2000 when there is no Application.
        if (getContext() == null)
            throw new PyzeException(2000, "Context is null. Make sure Pyze.initialize() is invoked first.");

        String pyzeAppKey = PyzeMetrics.getPyzeAppKey(getContext().getApplicationContext());
        String paid1 = PyzeMetrics.getPyzeAppInstanceId(getContext().getApplicationContext());
        String paid2 = PyzeMetrics.getPyzeAppInstanceId2(getContext().getApplicationContext());
        // Passes the app key and both instance ids with the caller's listener, which receives the
        // metadata.
        PyzeInAppMessagesManager.getUnreadMessageMetadata(pyzeAppKey, paid1, paid2, listener);
    }

    /**
     * Retrieves an in-app message.
     */
    public static void getUnreadMessage(String m_id, String message_paid2, PyzeInAppMessagesManager.GetMessageListener listener) throws PyzeException {
        // Throws code 2000 when there is no Application, before the message is requested.
        if (getContext() == null)
            throw new PyzeException(2000, "Context is null. Make sure Pyze.initialize() is invoked first.");

        String pyzeAppKey = PyzeMetrics.getPyzeAppKey(getContext().getApplicationContext());
        String paid1 = PyzeMetrics.getPyzeAppInstanceId(getContext().getApplicationContext());
        String paid2 = PyzeMetrics.getPyzeAppInstanceId2(getContext().getApplicationContext());
        // Passes the caller's message id and its instance id along with the current key and ids,
        // and the caller's listener receives the message.
        PyzeInAppMessagesManager.getMessageWithMid(pyzeAppKey, paid1, paid2, m_id, message_paid2, listener);
    }
}
