/*
 * Static helpers that gather device, app, network, battery, screen and location details and build
 * stable identifiers. Most methods are independent and read platform services through the given
 * Context. Several share static caches (the location object and three identifier values) that are
 * filled on first use and backed by Pyze shared preferences, so they survive restarts.
 * Time-throttled refreshes record a "<name>-msSince1970" timestamp in those preferences, which
 * minutesSinceCalled and daysSinceCalled later read. Instance ids fall back from memory to
 * preferences to a UUID file in Pyze storage, created on first run.
 */
package com.valravik.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.valravik.android.collections.DeviceLocation;
import com.valravik.android.db.PyzeStorageEntity;
import com.valravik.android.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils API class. Provides static access to miscellaneous utility functions.
 */
public class PyzeMetrics {

  /**
   * File names under the Pyze storage path that hold the raw UUID text behind each of the two app
   * instance ids.
   */
  private static final String INSTALLATION = "INSTALLATION";
  private static final String INSTALLATION2 = "INSTALLATION2";

  /**
   * Cached contents of the installation files, read at most once per process unless the preference
   * lookup succeeds first.
   */
  private static String sID = null;
  private static String sID2 = null;
  /**
   * Shared location object, created lazily by getLocation and filled in place by showMyAddress.
   */
  private static DeviceLocation deviceLocation = null;
  /**
   * Sentinel values meaning "not loaded yet"; the instance id methods compare against these exact
   * strings, so they must match the defaults passed to getString.
   */
  private static String uuid1 = "xxx";
  private static String uuid2 = "xxxx";
  /**
   * Cached device UUID for getDeviceUuid, set once and kept for the life of the process.
   */
  private static UUID uuid;

  /**
   * Reads the "PyzeAppKey" entry from the manifest's application meta-data; a non-string value
   * yields null, and a missing own package is rethrown unchecked.
   */
  public static String getPyzeAppKey(Context context) {
    if (context == null) {
      return "UNKOWN";
    }

    try {
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Object value = applicationInfo.metaData.get("PyzeAppKey");
      return (value instanceof String) ? (String) value : null;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Asks the package manager which activities handle a store search URI and returns the first of
   * two store names found in an activity label, defaulting to the first name when none match or no
   * activity resolves.
   */
  public static String getMarket(Context ctx) {
    final Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("market://search?q=foo"));
    List<ResolveInfo> activities = ctx.getPackageManager().queryIntentActivities(intent, 0);
    for (ResolveInfo info : activities) {
      if (info.loadLabel(ctx.getPackageManager()).toString().contains("Google")) {
        return "Google";
      }
      if (info.loadLabel(ctx.getPackageManager()).toString().contains("Amazon")) {
        return "Amazon";
      }
    }
    return "Google";
  }

  /**
   * Returns null when ACCESS_WIFI_STATE is not granted or there is no connection info, unlike the
   * SSID methods, which return "NA" without permission.
   */
  public static String getWifiMac(Context ctx) {
    String macAddress = null;
    if (PackageManager.PERMISSION_GRANTED == ctx.getPackageManager().checkPermission(Manifest.permission.ACCESS_WIFI_STATE, ctx.getPackageName())) {
      WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifiManager.getConnectionInfo();
      if (info != null) {
        macAddress = info.getMacAddress();
      }
    }
    return macAddress;
  }



  /**
   * Queries an external attribution content provider for its "aid" column; returns null when the
   * provider is absent, the cursor is empty, or any exception occurs, and the finally block closes
   * the cursor on every path.
   */
  public static String getFBAttribution(Context activity) {
    String attributionId = null;
    Cursor c = null;
    try {
      c = activity.getContentResolver().query(Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"), new String[] {"aid"}, null, null, null);
      if (c != null && c.moveToFirst()) {
          attributionId = c.getString(c.getColumnIndex("aid"));
      }
    } catch (Exception e) {
      return null;
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return attributionId;
  }

  public static String getLocalDeviceTime() {
    Date d = new Date();
    // Pattern gives year-month-day, 24-hour time and a numeric zone offset such as +0530; the
    // fixed English locale keeps the digits and layout independent of the user's locale.
    SimpleDateFormat fomater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", new Locale("en"));
    return fomater.format(d);
  }

  /**
   * Result codes: -1 when the SDK level is below 5, 0 when not charging, 2 when charging over USB,
   * 3 on AC. A charging or full status with any other plug type also leaves 0.
   */
  public static int getBatteryState(Context activity) {

    int versionSDK;
    try {
      versionSDK = getOSVersionSDK();
    } catch (NumberFormatException e) {
      versionSDK = -1;
    }
    int batStatus = 0;
    if (versionSDK >= 5) {
      IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
      // Passing a null receiver registers nothing and only returns the last sticky battery
      // broadcast.
      Intent batteryStatus = activity.registerReceiver(null, iFilter);  // not changing a broadcast receiver, just registering a reference to the most recent BATTERY_CHANGED intent.

      // Are we charging / charged?
      int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
      boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
              status == BatteryManager.BATTERY_STATUS_FULL;

      if(isCharging) {
        // How are we charging?
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        if (usbCharge) {
          batStatus = 2;
        } else if (acCharge) {
          batStatus = 3;
        }
      } else {
        batStatus = 0;
      }
    }  else {
      batStatus = -1;
    }

    return batStatus;
  }

  public static float getBatteryLevel(Context activity) {
    int versionSDK;
    try {
      versionSDK = getOSVersionSDK();
    } catch (NumberFormatException e) {
      versionSDK = -1;
    }
    float batLevel;
    if (versionSDK >= 5) {
      IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
      Intent batteryStatus = activity.registerReceiver(null, iFilter);
      int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
      // Fraction of the scale, e.g. level 45 with scale 100 gives 0.45, not a percentage.
      batLevel = (float) level / (float) scale;
    } else {
      batLevel = -1;
    }
    return batLevel;
  }


  public static int getOrientation(Context activity) {
    // Returns the raw Configuration orientation constant.
    return  activity.getResources().getConfiguration().orientation;
  }

  /**
   * @param context
   * @return  version code
   */
  public static int getAppBuildVersionCode(Context context) {
    // Stays -1 when the package lookup fails.
    int versionCode = -1;
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionCode = pInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("unable to find version code", e);
    }
    return versionCode;
  }
  /**
   * Returns an empty string when the package lookup fails.
   */
  public static String getAppBuildVersionName(Context context) {
    String versionName = "";
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = pInfo.versionName.toString();
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("unable to find version name", e);
    }
    return versionName;
  }

  public static String getBrightness(Context context) {
    int sys_brght = 0;
    String brightness = "0";
    try {
      sys_brght = android.provider.Settings.System.getInt(
              context.getContentResolver(),
              android.provider.Settings.System.SCREEN_BRIGHTNESS);
      // The system setting is on a 0–255 scale, so e.g. 128 becomes 128/255 = 0.50196 and is
      // formatted as "0.50"; the result stays "0" when the setting is missing.
      brightness = concatDigits(sys_brght / 255.0, 2);
    } catch (Settings.SettingNotFoundException e) {
      Log.e("unable to get brightness", e);
    }
    return brightness;
  }

  /**
   * Builds a format such as "%.2f" from the digit count; Locale.US keeps a dot as the decimal
   * separator, e.g. (3.14159, 2) gives "3.14".
   */
  public static String concatDigits(double value, int digits) {
    StringBuilder sb = new StringBuilder("%.");
    sb.append(digits);
    sb.append("f");
    String format = sb.toString();
    return String.format(Locale.US, format, value);
  }
  public static String concatDigits(float value, int digits) {
    StringBuilder sb = new StringBuilder("%.");
    sb.append(digits);
    sb.append("f");
    String format = sb.toString();
    return String.format(Locale.US, format, value);
  }

  /**
   * Memory currently held by this process's Java runtime, not device RAM; getFreeMem reports the
   * unused part of that same amount.
   */
  public static long getTotalMemory() {
    Runtime rt = Runtime.getRuntime();
    return rt.totalMemory();
  }
  public static long getFreeMem() {
    Runtime rt = Runtime.getRuntime();
    return rt.freeMemory();
  }

  /**
   * Returns "NA" without ACCESS_WIFI_STATE, but null when permission is granted and no connection
   * info is available.
   */
  public static String getCurrentWiFiSSID(Context ctx) {
    String ssid = null;
    if (PackageManager.PERMISSION_GRANTED == ctx.getPackageManager().checkPermission(Manifest.permission.ACCESS_WIFI_STATE, ctx.getPackageName())) {
      WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifiManager.getConnectionInfo();
      if (info != null) {
        ssid = info.getSSID();
      }
    } else {
      ssid = "NA";
    }
    return ssid;
  }
  public static String getCurrentWiFiBSSID(Context ctx) {
    String bssid = null;
    if (PackageManager.PERMISSION_GRANTED == ctx.getPackageManager().checkPermission(Manifest.permission.ACCESS_WIFI_STATE, ctx.getPackageName())) {
      WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifiManager.getConnectionInfo();
      if (info != null) {
        bssid = info.getBSSID();
      }
    } else {
      bssid = "NA";
    }
    return bssid;
  }

  /**
   * Returns the shared location object, refreshing it only when 15 minutes have passed since the
   * last stored refresh or when its latitude is still -1.0.
   */
  public static DeviceLocation getLocation(Context context) {
    if (deviceLocation == null) {
      deviceLocation = new DeviceLocation();
    }
    // Refresh at most every 15 minutes, or when no location is known yet
    if (minutesSinceCalled(15, "Location", context) || deviceLocation.getLatitude() == -1.0) {
      LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      // Fine permission tries GPS first, then the network provider; coarse permission only allows
      // the network provider. With neither permission nothing changes.
      if (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName())) {
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (gpsLocation != null) {
          showMyAddress(gpsLocation, context);
        } else {
          Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
          if (networkLocation != null) {
            showMyAddress(networkLocation, context);
          }
        }
      } else if (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName())) {
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (networkLocation != null) {
          showMyAddress(networkLocation, context);
        }
      }
      // The timestamp is written even when no last-known location was found, so the next attempt
      // waits 15 minutes unless the latitude check forces it; the key matches the "Location" name
      // passed to minutesSinceCalled.
      PyzeManager.getPyzePreferences(context).edit().putLong("Location-msSince1970", System.currentTimeMillis()).commit();
    }
    return deviceLocation;
  }

  /**
   * Copies coordinates into the shared location before geocoding, so they are kept even if the
   * address lookup throws.
   */
  private static void showMyAddress(Location loc, Context context) {

    deviceLocation.setLatitude(loc.getLatitude());
    deviceLocation.setLongitude(loc.getLongitude());
    deviceLocation.setAltitude(loc.getAltitude());
    Log.d("Getting address for New Location");
    Geocoder geocoder;
    List<Address> addresses = null;

    geocoder = new Geocoder(context, Locale.getDefault());
    try {
      addresses = geocoder.getFromLocation(deviceLocation.getLatitude(), deviceLocation.getLongitude(), 1);
      // Only one result was requested, so an address is stored only when exactly one comes back;
      // otherwise the previous address text stays.
      if (addresses.size() == 1) {
        deviceLocation.setAddress(addresses.get(0).toString());
      }
    } catch (IOException e) {
      Log.e("unable to get address from gmaps api", e);
    }
  }


  /**
   * Returns "NA" when the SDK level is below 5, otherwise the app's label as shown to users.
   */
  public static String getAppName(Context context) {
    String appName = "NA";
    int versionSDK;
    try {
      versionSDK = getOSVersionSDK();
    } catch (NumberFormatException e) {
      versionSDK = -1;
    }
    if (versionSDK >= 5) {
      appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
    return appName;
  }
  /**
   * Returns an empty string if the package info cannot be found.
   */
  public static String getAppPackage(Context context) {
    String buildPackage = "";
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      buildPackage = pInfo.packageName.toString();
    } catch (PackageManager.NameNotFoundException e) {
    }
    return buildPackage;
  }

  /*
  xlarge 4
  large 3
  normal 2
  small 1
  undefined 0
  */

  public static int getscreenLayoutSize(Context context) {
    int sizePreference = 0; // undefined
    int versionSDK;
    try {
      versionSDK = getOSVersionSDK();
    } catch (NumberFormatException e) {
      versionSDK = -1;
    }
    if (versionSDK >= 5) {
      if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
        sizePreference = 1;
      } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
        sizePreference = 2;
      } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
        sizePreference = 3;
      } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
        sizePreference = 4;
      } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
        sizePreference = 0;
      }
    }
    return sizePreference;
  }

  public static String getScreenHeightInInches(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // Pixels divided by dots per inch gives inches, e.g. 1920 px at 480 dpi is 4.0, formatted to
    // one decimal.
    double y = dm.heightPixels / dm.ydpi;
    return concatDigits(y, 1);
  }
  public static String getScreenWidthInInches(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    double x = dm.widthPixels / dm.xdpi;
    return concatDigits(x, 1);
  }

  /**
   * True when the stored "<name>-msSince1970" timestamp is missing (read as 0), when days is zero
   * or negative, or when at least that many days have passed. The long cast keeps the product from
   * overflowing int, e.g. 30 days is 2,592,000,000 ms, above the int maximum.
   */
  public static Boolean daysSinceCalled(int days, String name, Context context) {
    SharedPreferences sp = PyzeManager.getPyzePreferences(context);
    long lastCalled = sp.getLong(name+"-msSince1970", 0);

    if (days <= 0 || lastCalled == 0)
      return true;

    long diffInDays = System.currentTimeMillis() - lastCalled;
    if (diffInDays >= (long)days * 24 * 60 * 60 * 1000) {
      return true;
    } else {
      return false;
    }
  }

  //This method will be called when getting  Location, To calculate how minutes ago we get location last time
  public static Boolean minutesSinceCalled(int minutes, String name, Context context) {
    SharedPreferences sp = PyzeManager.getPyzePreferences(context);
    long lastCalled = sp.getLong(name+"-msSince1970", 0);

    if (minutes <= 0 || lastCalled == 0)
      return true;

    long diffInMinutes = System.currentTimeMillis() - lastCalled;
    if (diffInMinutes >= (long)minutes * 60 * 1000) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reads Build.SERIAL by reflection; any failure, including a missing field, leaves
   * "NOT_AVAILABLE".
   */
  public static String getSerialNumber() {
    String serial = "NOT_AVAILABLE";
    try {
      serial = (String) Build.class.getField("SERIAL").get(null);
    } catch (final Exception ignored) {
    }
    return serial;
  }

  /**
   * Resolves the id in three tiers: the in-memory value, then the "uuid64" preference, then the
   * INSTALLATION file, created with a random UUID if absent. The method is synchronized so
   * concurrent first calls build and store a single id. A null context returns "UNKOWN" without
   * caching anything.
   */
  public static synchronized String getPyzeAppInstanceId(Context context) {
    if (!uuid1.equals("xxx")) {
      return uuid1;
    } else {
      if (context == null){
        return "UNKOWN";
      }
      SharedPreferences preferences = PyzeManager.getPyzePreferences(context);
      uuid1 = preferences.getString("uuid64","xxx");
      if (!uuid1.equals("xxx")){
        return uuid1;
      } else {
        final String savedCPYID;
        if (sID == null) {
          File installation = new File(PyzeStorageEntity.getPyzeStoragePath(context), INSTALLATION);
          try {
            if (!installation.exists())
              writeInstallationFile(installation);
            sID = readInstallationFile(installation);
          } catch (Exception e) {
            // File errors are rethrown unchecked, so callers see a crash rather than a missing id.
            throw new RuntimeException(e);
          }
        }
        savedCPYID = uuidToBase64(sID);

        // Base64 of the 16 UUID bytes is 22 characters plus "==" padding and a trailing newline;
        // cutting at the last "==" keeps just the 22 characters, which are then saved to
        // preferences.
        uuid1 = savedCPYID.substring(0, savedCPYID.lastIndexOf("=="));
        preferences.edit().putString("uuid64", uuid1).commit();
        return uuid1;
      }
    }
  }

  /**
   * Same three-tier lookup as getPyzeAppInstanceId, with its own sentinel, preference key
   * "uuid2_64" and INSTALLATION2 file, so the two ids are independent.
   */
  public static synchronized String getPyzeAppInstanceId2(Context context) {
    if (!uuid2.equals("xxxx")) {
      return uuid2;
    } else {
        if (context == null){
          return "UNKOWN";
        }

        SharedPreferences preferences = PyzeManager.getPyzePreferences(context);
        uuid2 = preferences.getString("uuid2_64","xxxx");
        if (!uuid2.equals("xxxx")){
          return uuid2;
        } else {

          final String savedCPYID;
          if (sID2 == null) {
            File installation = new File(PyzeStorageEntity.getPyzeStoragePath(context), INSTALLATION2);
            try {
              if (!installation.exists())
                writeInstallationFile(installation);
              sID2 = readInstallationFile(installation);
            } catch (Exception e) {
              throw new RuntimeException(e);
            }
          }
          savedCPYID = uuidToBase64(sID2);

          uuid2 = savedCPYID.substring(0, savedCPYID.lastIndexOf("=="));
          preferences.edit().putString("uuid2_64", uuid2).commit();
          return uuid2;
        }
      }
  }

  /**
   * Packs the UUID as 16 big-endian bytes (most significant half first) and Base64-encodes them.
   * Text that is not a valid UUID is replaced by a fresh random UUID, which is not written back to
   * the file.
   */
  private static String uuidToBase64(String str) {
    UUID uuid;
    if (isValid(str)){
      uuid = UUID.fromString(str);
    } else {
      uuid = UUID.randomUUID();
    }
    ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
    bb.putLong(uuid.getMostSignificantBits());
    bb.putLong(uuid.getLeastSignificantBits());
    return Base64.encodeToString(bb.array(), Base64.DEFAULT);
  }


  /**
   * Reads the whole file into memory and decodes it with the platform default charset.
   */
  private static String readInstallationFile(File installation) throws IOException {
      RandomAccessFile f = new RandomAccessFile(installation, "r");
      byte[] bytes = new byte[(int) f.length()];
      f.readFully(bytes);
      f.close();
      return new String(bytes);
  }

  /**
   * Writes a new random UUID in its 36-character text form, overwriting any existing content.
   */
  private static void writeInstallationFile(File installation) throws IOException {
      FileOutputStream out = new FileOutputStream(installation);
      String id = UUID.randomUUID().toString();
      out.write(id.getBytes());
      out.close();
  }

  /**
   * Maps null to an empty string, presumably so values can be put into JSON without a null.
   */
  public static String getJSONObject(String str){
    return (str == null) ? "" : str;
  }
  public static Object getJSONObjectBool(Boolean str) {
    return (str == null) ? "" : str;
  }

  /**
   * Returns the unique {@link UUID} for this device.
   * @param context
   * @return The unique {@link UUID} for this device
   */

  public static UUID getDeviceUuid(Context context) {

    // A null context falls back to the context held by PyzeManager.
    if (context == null) {
      context = PyzeManager.getContext();
    }

    // The first call per process loads or derives the UUID and stores it under "device_id"; later
    // calls return the cached value without touching preferences.
    if (uuid == null) {
      SharedPreferences prefs = PyzeManager.getPyzePreferences(context);

      String id = prefs.getString("device_id", null);

      if (!TextUtils.isEmpty(id)) {
        uuid = UUID.fromString(id);
      } else {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
          if (!TextUtils.isEmpty(androidId)) {
            if (!"9774d56d682e549c".equals(androidId)) {
              // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always maps to
              // the same UUID.
              uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
              // known duplicate android_id, use a random UUID
              uuid = UUID.randomUUID();
            }
          } else {
            //Cannot use android_id, lets use a unique telephony id
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice = tm.getDeviceId();
            if (!TextUtils.isEmpty(tmDevice)) {
              String newdeviceId = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8")).toString();
              boolean valid = isValid(newdeviceId);
              if (valid) {
                uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8"));
              } else {
                uuid = UUID.randomUUID();
              }
            } else {
              // no usable id, lets use a random UUID
              uuid = UUID.randomUUID();
            }
          }
        } catch (UnsupportedEncodingException e) {
          throw new RuntimeException(e);
        }
        // Only freshly derived ids are saved; one read from preferences is not written again.
        prefs.edit().putString("device_id", uuid.toString()).commit();
      }
    }
    return uuid;
  }

  /**
   * Accepts the 8-4-4-4-12 hex-with-hyphens form in either case; null is rejected before matching.
   */
  public static boolean isValid(String uuid) {
    String pattern = "[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}";
    return uuid != null && Pattern.matches(pattern, uuid);
  }

  public static String getOSVersion() {
    return Build.VERSION.RELEASE;
  }

  /**
   * Returns -1 only if SDK_INT cannot be read.
   */
  public static int getOSVersionSDK() {
    int sdk = -1;
    try {
      sdk = Build.VERSION.SDK_INT;
    } catch (NoSuchMethodError ignored) {
    }
    return sdk;
  }


  /**
   * Without ACCESS_NETWORK_STATE the method assumes a connection and returns true; with it, true
   * only when an active network reports connected.
   */
  public static boolean haveNetworkConnection(Context ctx) {
    boolean haveConnection = true;
    if (PackageManager.PERMISSION_GRANTED == ctx.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, ctx.getPackageName())) {
      ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo nwi = conMgr.getActiveNetworkInfo();
      haveConnection = (nwi != null && nwi.isConnected());
    } else {
      haveConnection = true;
    }
    return haveConnection;
  }

  public static int getDPI(DisplayMetrics dm) {
    int density = -1;
    int versionSDK;
    try {
      versionSDK = getOSVersionSDK();
    } catch (NumberFormatException e) {
      versionSDK = -1;
    }
    // Below SDK 14 the dpi is derived from the density scale, e.g. 1.5 × 160 gives 240; otherwise
    // densityDpi is used directly.
    if (versionSDK < 14) {
      density = (int) (dm.density * 160f);
    } else {
      density = dm.densityDpi;
    }
    return density;
  }

  /**
   * Reports true when an "su" file exists in any of the directories findBinary checks.
   */
  public static boolean isDeviceRooted(Context cntx) {
    return findBinary("su");
  }

  /**
   * Checks each fixed directory in order and stops at the first one where the named file exists.
   */
  public static boolean findBinary(String binaryName) {
    boolean found = false;
    String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
            "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
    for (String where : places) {
      if (new File(where + binaryName).exists()) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Returns the requested permissions joined with a trailing comma after each, e.g. {A, B} gives
   * "A,B,"; returns null when none are requested or the package is not found.
   */
  public static String getAppPermissions(Context context) {
    StringBuffer sb = new StringBuffer();
    PackageManager pm = context.getPackageManager();
    String permissionString = null;

    PackageInfo pack;
    try {

      pack = pm.getPackageInfo(PyzeMetrics.getAppPackage(context), PackageManager.GET_PERMISSIONS);
      sb.append(pack.packageName + "*:\n");
      String[] permissions = pack.requestedPermissions;
      if (permissions != null) {
        for (int i = 0; i < permissions.length; i++) {
          if (i == 0) {
            permissionString = permissions[i] + ",";
          } else {
            permissionString += permissions[i] + ",";
          }
          sb.append(permissions[i] + "\n");
        }
        sb.append("\n");
      }
    } catch (PackageManager.NameNotFoundException e1) {
      e1.printStackTrace();
    }
    return permissionString;
  }

  /**
   * Hashes the UTF-8 bytes with SHA-256 and hex-encodes them, giving 64 lowercase characters; a
   * byte of -1 is formatted as "ff". Null input is rejected up front.
   */
  public static String hashString(final String userID) {
    if (userID == null) {
      throw new IllegalArgumentException("string is null");
    }

    try {
      final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      messageDigest.update(userID.getBytes("UTF-8"));
      // hex-encode the digest bytes
      StringBuilder hex = new StringBuilder();
      for (byte b : messageDigest.digest()) {
        hex.append(String.format(Locale.US, "%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Reads the integer "PYZE_NOTIFICATION_ICON" manifest meta-data entry; a missing or non-integer
   * value, or a null context, gives 0.
   */
  public static int getPyzeNotificationId(Context context) {
    if (context == null){
      return 0;
    }

    try {
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Object value = applicationInfo.metaData.get("PYZE_NOTIFICATION_ICON");
      if (value instanceof Integer) {
        Log.d("Manifest CUSTOM notification ID: " + value);
        return (Integer) value;
      } else {
        // if PYZE_NOTIFICATION_ICON not defined, use 0 as default
        return 0;
      }
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Fixed header value built from constant parts.
   */
  public static String getPyzeVersionHeader() {
    return "9" + "-a-" + "2.1.1";
  }

  /**
   * Current epoch milliseconds minus a fixed offset, so values from this method compare only with
   * each other.
   */
  public static long getTimerReference() {
    return System.currentTimeMillis() - 475574000;
  }

  /**
   * Joins all lines without their line breaks, then parses them as one JSON object; any read or
   * parse error is logged and null returned. The stream is not closed here.
   */
  public static JSONObject getJsonFromInputStream(InputStream is) {
    JSONObject jObj = null;
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
      StringBuilder sb = new StringBuilder();
      String line = null;
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }
      jObj = new JSONObject(sb.toString());
    } catch (IOException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jObj;
  }

  /**
   * Ensures the "InApp" directory exists under the app's files directory and returns the path of
   * an "inAppData" file inside it; the file itself is not created.
   */
  public static String getInAppStoragePath(Context context) {
    //Get the folder to store in-app json
    String path = context.getFilesDir().getAbsolutePath() + File.separator + "InApp";
    File inAppFile = new File(path);
    if (!inAppFile.exists()) {
      inAppFile.mkdirs();
    }
    File archive = new File(inAppFile.getAbsolutePath() + File.separator + "inAppData");
    return archive.getAbsolutePath();
  }
}
