package com.valravik.android.constants;

import java.util.Calendar;

/**
 * Declares only static members and no constructor, so Java supplies a public no-argument one. An
 * instance would carry no state, and every member is reached through the class name.
 */
public class Constants {
	/**
	 * Its value "ppak" differs from k_PyzeAppKey ("pak") and from k_OldPAK ("oldPAK"), so wherever
	 * strings are matched exactly these name three separate entries.
	 */
	public static final String PREVIOUS_PAK_NAME = "ppak";

	//*********************** manifest keys *********************************
	public static final String PYZE_NOTIFCIATION_MANIFEST_KEY = "PYZE_NOTIFICATION_ICON";
	/**
	 * Its value "PyzeAppKey" differs from PREFS_PYZE_APP_KEY ("pyzeAppKey") only in the case of
	 * the first letter. String keys compare case-sensitively, so the two never match each other.
	 */
	public static final String PYZE_MANIFEST_KEY = "PyzeAppKey";
	//*********************** preferences ************************************
	public static final String PYZE_PREFS = "pyze";
	/**
	 * Each preference key below is a plain literal. If a value changes after data has been stored
	 * under it, the old entry stays under the old string, and reads with the new string will not
	 * find it.
	 */
	public static final String PREFS_APP_BUILD_VERSION_CODE = "appBuildVersionCode";
	public static final String PREFS_APP_BUILD_VERSION_NAME = "appBuildVersionName";
	public static final String PREFS_OS_VERSION = "osVersion";
	public static final String PREFS_LAST_ACTIVITY = "last_activity";
	public static final String PREFS_AGGREGATE_SCREEN_TIME = "aggregateSecondsScreenTime";

	public static final String PREFS_PYZE_APP_KEY = "pyzeAppKey";
	public static final String PREFS_PYZE_VERSION = "pyzeVersion";

	public static final String PREFS_UUID = "uuid64";
	public static final String PREFS_UUID2 = "uuid2_64";
	public static final String PREFS_DEVICE_ID = "device_id";
	public static final String PREF_INSTALLED = "installed";
	public static final String PREFS_PRINT_LOG = "print_logs";
	public static final String PREF_HAS_CALLED_GO_METHOD = "has_called_go_method";

	public static final String PREFS_GCM_TOKEN = "gcmToken";
	public static final String PREFS_GCM_SENDER_ID = "senderId";

	/**
	 * Its text is TABLE_INSTALLATION followed by "_saved", but it is written as a separate
	 * literal, so renaming the table constant leaves this key unchanged.
	 */
	public static final String PREF_INSTALLATION_INFO_SAVED= "_Installation_saved";

	/**
	 * Both version values are Strings, not numbers, so a text comparison works character by
	 * character and puts "10" before "9". Because they are inlined, a class built against an older
	 * value keeps that value until it is rebuilt.
	 */
	public static final String PYZE_SDK_VERSION = "2.1.1";
	public static final String PYZE_DATA_VERSION = "9";
	/**
	 * Declared as the boxed Boolean rather than boolean, so its initializer is not a constant
	 * expression. Readers load the field at run time instead of having true inlined, and using it
	 * in a condition unboxes it.
	 */
	public static final Boolean LOGS_ENABLED = true;
	public static final String OS_NAME_ID = "a";

	//*********************** DB table names ************************************
	public static final String TABLE_INSTALLATION = "_Installation";
	/**
	 * The table names s, t, e, i and l are all different from each other and from
	 * TABLE_INSTALLATION. Reusing one of these letters for a new table would give two constants
	 * the same table name.
	 */
	public static final String TABLE_STATES = "s";
	public static final String TABLE_TRAITS = "t";
	public static final String TABLE_EVENTS = "e";
	public static final String TABLE_INSTALLS = "i";
	public static final String TABLE_LOCATION = "l";

	public static final String DONT_HAVE_PERMISSION = "NA";
	/**
	 * A compile-time int constant, so the value 100 is copied into each class that reads it when
	 * that class is compiled.
	 */
	public static final int MAX_ATTRIBUTES = 100;

	public static final String NO_API_KEY_ERROR_MSG = "pyze app key needs to be set in manifest as follows: <application>...<metadata android:name=com.valravik.appKey android:value={Server assigned key}/>...</application>";
	public static final String HAS_CALLED_GO_METHOD_ERROR_MSG = "go has already been called and Pyze is initialized with key from manfiest";

	public static final String PREFS_EVENT_FLOW = "eventflow";
	/**
	 * Holds the same string "lastSeen" as the record key k_LastSeen. Each of the four variants
	 * below adds one leading letter (w, m, q or a), so all five stay distinct.
	 */
	public static final String PREFS_LAST_SEEN = "lastSeen";
	public static final String PREFS_WEEKLY_LAST_SEEN = "wlastSeen";
	public static final String PREFS_MONTHLY_LAST_SEEN = "mlastSeen";
	public static final String PREFS_QUARTERLY_LAST_SEEN = "qlastSeen";
	public static final String PREFS_ALL_LAST_SEEN = "alastSeen";
	public static final String PREFS_NUM_LAUNCHES = "numLaunches";
	public static final String PREFS_LAST_USAGE_DAY = "lastUsageDay";
	public static final String PREFS_LAST_DAYS_USED = "lastDaysUsed";
	/**
	 * The three launched*Days keys and the two *InL7 keys differ only by the digits in their
	 * values. A caller that picks one by count must name the exact constant.
	 */
	public static final String PREFS_THREE_USAGE_DAYS = "launched3Days";
	public static final String PREFS_FIVE_USAGE_DAYS = "launched5Days";
	public static final String PREFS_SEVEN_USAGE_DAYS = "launched7Days";
	public static final String PREFS_TWO_USAGE_DAYS_IN_L7 = "twoDaysInL7";
	public static final String PREFS_THREE_USAGE_DAYS_IN_L7 = "threeDaysInL7";
	/**
	 * The text of "u15m", "u30m" and "u60m" equals the part after "~a:" in
	 * k_ActivationUsageMsgU15, U30 and U60 below. The two sets are separate literals, so changing
	 * one set does not change the other.
	 */
	public static final String PREFS_U15M = "u15m";
	public static final String PREFS_U30M = "u30m";
	public static final String PREFS_U60M = "u60m";
	public static final String PREFS_LOCAL_HOUR_ACTIVE = "localHourActive";
	
	
	/**
	 * Built once, when the class is first initialized, from the year that Calendar.getInstance()
	 * reports in the default time zone and locale. The text then stays fixed for the life of the
	 * process, so a process still running into the next year keeps showing the old year. The
	 * initializer calls a method, so this value is not inlined into other classes.
	 */
	public static final String COPYRIGHT_MSG = "Pyze - Brilliant Mobile Outcomes | www.vendor.example | All rights reserved | 2013 - " + Calendar.getInstance().get(Calendar.YEAR);

	//*********************** Pyze system records ********************************
	public static final String k_Day = "~d";
	/**
	 * k_Day above and every key down to k_LocalHour begin with a tilde. The device and event
	 * attribute keys further down never do, so no key in this group can equal one of them. "~e" is
	 * a prefix of "~ef", so a prefix test for k_PyzeEvent also matches k_PyzeEventFlow.
	 */
	public static final String k_Hour = "~h";
	public static final String k_Month = "~m";
	public static final String k_Quarter = "~q";
	public static final String k_PhoneCapable = "~p";
	public static final String k_Uptime = "~u";
	public static final String k_Reachability = "~r";
	public static final String k_Orientation = "~o";
	public static final String k_ScreenFlow = "~sf";
	public static final String k_PyzeVersionNumberKey = "~v";
	public static final String k_Week = "~w";
	public static final String k_PyzeEvent = "~e";
	public static final String k_PyzeEventFlow = "~ef";
	public static final String k_NewState = "~ns";
	
	public static final String k_LocalHour = "~lh";

	public static final String k_PyzeAppInstanceId = "paid";
	public static final String k_PyzeAppInstanceId_2 = "paid2";

	public static final String k_Dpi = "dpi";
	public static final String k_AppOsVersion = "ov";
	/**
	 * Shares the value "t" with TABLE_TRAITS. The two constants are independent, so changing one
	 * leaves the other as it is, and code comparing against "t" cannot tell which one was meant.
	 */
	public static final String k_TableName = "t";
	public static final String k_LaunchAndOrResumeCount = "launchAndOrResumeCount";
	public static final String k_ElaspRealTime = "ert";
	public static final String k_AgentCollectionEpoch = "ace";
	public static final String k_FreeMem = "fmem";
	public static final String k_UserMEM = "umem";
	public static final String k_Imsi = "imsi";
	public static final String k_Imei = "imei";
	public static final String k_CarrierMccMnc = "cmm";
	public static final String k_CarrierIsoCountryCode = "ccc";
	public static final String k_CarrierName = "cn";
	public static final String k_Brightness = "br";
	public static final String k_MEMSize = "mem";
	public static final String k_DeviceModel = "mdl";
	public static final String k_AndroidDeviceid = "adi";
	public static final String k_AndroidRat = "dcap";
	public static final String k_AndroidDeviceSerial = "ads";
	public static final String k_DeviceType = "typ";
	public static final String k_DeviceProduct = "prd";
	public static final String k_PyzeAppKey = "pak";
	public static final String k_OldPAK = "oldPAK";
	public static final String k_AppBuildVerisonName = "av";
	public static final String k_AppBuildVerisonCode = "rv";
	public static final String k_AppPackage = "pkg";
	public static final String k_BatteryState = "bs";
	public static final String k_BatteryLevel = "bl";
	public static final String k_NewInstallAppName = "an";
	public static final String k_LaunchAndOrResumeCountValue = "";

	public static final String k_Push_Notification = "pn";
	/**
	 * Equal to PREFS_LAST_SEEN, but as a separate literal, so a change to either one leaves the
	 * other at "lastSeen".
	 */
	public static final String k_LastSeen = "lastSeen";
	/**
	 * The value "source" is also held by k_SOURCE and k_SOCIAL_SOURCE, so an attribute set under
	 * any of the three lands on the same map key.
	 */
	public static final String k_ATTRIBUTION_SOURCE = "source";
	public static final String k_local_time_zone = "ltz";
	public static final String k_Elapsed_Time = "elapsedSeconds";

	public static final String k_LocalDeviceTime = "ldt"; // Local Time
	public static final String k_CurrentWifiSSID = "cssid";
	public static final String k_CurrentWifiBSSID = "cbssid";
	public static final String k_screenWidthPixel = "sw";
	public static final String k_screenHeightPixel = "sh";
	public static final String k_screenLayoutSize = "sls";
	public static final String k_screenHeightInches = "shi";
	public static final String k_screenWidthInches = "swi";
	/**
	 * Shares "lan" with k_LAN in the event attribute section. If both are put into one map, only
	 * the value written last is kept.
	 */
	public static final String k_LocaleLanguage = "lan";
	public static final String k_LocaleCountry = "lco";
	public static final String k_LocaleRegion = "lrg";
	public static final String k_OsName = "os";
	public static final String k_DeviceManufacturer = "man";
	public static final String k_DeviceMacAddress = "dma";
	public static final String k_IsDeviceRooted = "jb";
	public static final String k_SECONDS_LENGTH = "secondsLength";

	public static final String k_FbAttribution = "fb";
	public static final String k_agentSentEpoch = "ase";

	public static final String k_LocalCalendar = "lca";
	public static final String k_AdvertisingId = "adv";

	public static final String k_AggregateSecondsScreenTime = "asst";

	//*********************** Activation records ***********************************
	public static final String k_ActivationLaunchC3 = "~a:LR3";
	/**
	 * These keys, starting with k_ActivationLaunchC3 above, share the "~a:" prefix with
	 * Event.Activation.ACTIVATE and with the duration patterns below, so a test for that prefix
	 * matches all of them.
	 */
	public static final String k_ActivationLaunchC5 = "~a:LR5";
	public static final String k_ActivationLaunchC10 = "~a:LR10";
	public static final String k_ActivationUsageMsgUD3 = "~a:3UD";
	public static final String k_ActivationUsageMsgUD5 = "~a:5UD";
	public static final String k_ActivationUsageMsgUD7 = "~a:7UD";
	public static final String k_ActivationUsageMsgB2DinL7 = "~a:2DL7";
	public static final String k_ActivationUsageMsgB3DinL7 = "~a:3DL7";
	public static final String k_ActivationUsageMsgU15 = "~a:u15m";
	public static final String k_ActivationUsageMsgU30 = "~a:u30m";
	public static final String k_ActivationUsageMsgU60 = "~a:u60m";

	// Format patterns, the placeholder takes a number of days
	public static final String k_DURATION5m = "~a:u5mo%dD";
	/**
	 * Fill the placeholder with String.format, for example String.format(k_DURATION10m, 3), which
	 * gives "~a:u10mo3D". %d accepts only integral arguments such as Integer or Long. A String
	 * argument throws IllegalFormatConversionException, and a missing argument throws
	 * MissingFormatArgumentException. The overload without a Locale uses the default format
	 * locale, whose digits may not be ASCII, so passing Locale.US keeps the key the same on every
	 * device.
	 */
	public static final String k_DURATION10m = "~a:u10mo%dD";
	public static final String k_DURATION15m = "~a:u15mo%dD";
	public static final String k_DURATION30m = "~a:u30mo%dD";

	public static final String k_AppExceed3Dayusage = "appExceeds3dayUsage";
	public static final String k_AppExceed5Dayusage = "appExceeds5dayUsage";
	public static final String k_AppExceed7Dayusage = "appExceeds7dayUsage";
	public static final String k_SevenDays = "sevenDays";
	public static final String k_DAYS = "nDays";

	//*********************Identity and push notification keys****************************
	public interface PyzeIdentityKeys {
		/**
		 * Interface fields are implicitly public, static and final. Each one is a constant reached
		 * as Constants.PyzeIdentityKeys.NAME, and no class has to implement the interface to use
		 * it.
		 */
		String CHANGED = "identity_changed";

		String EAMIL_ID = "email_d";

		String USERNAME = "user_name";

		String PHONE_NUMBER = "phoneNumber";

		String TWITTER_ID = "twitterId";

		String FB_ID = "fbId";

		String APP_SPECIFIC_USER_ID = "appSpecificUserId";
		/**
		 * Its value "pnid" differs from k_Push_Notification ("pn"), so the two are separate keys.
		 */
		String PUSH_NOTIFICATION_ID = "pnid";
	}

	/**
	 * MESSAGE_ID and CAMPAIGN_ID here are the Extra values with a leading tilde ("~mid" against
	 * "mid"). A value stored under one set is not found by a lookup with the other.
	 */
	public interface Push {
		String MESSAGE_ID = "~mid";
		String CAMPAIGN_ID = "~cid";
		String ACTION = "action";
		String PUSH_ID = "push_id";
		String CLICK_ACTION = "clicked";
		String RECEIVED_ACTION = "received";
	}

	/**
	 * MESSAGE_ID and CAMPAIGN_ID equal k_IN_APP_MID and k_IN_APP_CID, and SENDER_ID equals
	 * PREFS_GCM_SENDER_ID. Each pair is two literals with the same text, not one shared reference.
	 */
	public interface Extra {
		String MESSAGE_ID = "mid";
		String CAMPAIGN_ID = "cid";
		String TITLE = "title";
		String SENDER_ID = "senderId";
		String METADATA = "metadata";
	}

	//*********************Weather Records***********************************
	public static final String k_WEATHER_TYPE = "wtype";

	//*********************Pyze Weather Request type*************************
	public interface PyzeWeatherRequestType {
		/**
		 * The codes run from 0 to 3 in declaration order with no gaps. They are plain ints rather
		 * than an enum, so the compiler does not limit an int parameter to these four values.
		 */
		int ByCityName = 0;

		int ByCityCode = 1;

		int ByGeoCodes = 2;

		int ByZone = 3;
	}

	//**********************Pyze Logs*****************************************/
	public interface PyzeLogLevel {
		/**
		 * The numeric order is INFO 1, DEBUG 2, ERROR 3, so a numeric comparison ranks DEBUG
		 * between INFO and ERROR.
		 */
		int INFO = 1;
		int DEBUG = 2;
		int ERROR = 3;
	}
	
	/**
	 * Uses the same three names as PyzeLogLevel but holds lower-case strings. The two interfaces
	 * are unrelated types, so code converting between them must map the names itself.
	 */
	public interface LogLevel {
		String INFO = "info";
		String DEBUG = "debug";
		String ERROR = "error";
	}

	//*********************** Predefined States ****************************** 

	public interface State {
		/**
		 * ON_LAUNCH and FROM_BACKGROUND hold one-letter values, while ON_RESUME and ON_PAUSE hold
		 * full words. All four values are distinct.
		 */
		String ON_LAUNCH = "l";
		String FROM_BACKGROUND = "b";
		String ON_RESUME = "onResume";
		String ON_PAUSE = "onPause";
	}

	//*********************** Advertising records ***********************************
	public static final String k_AD_CODE = "adcode";
	/**
	 * The values "ename" here and "reqId" in k_AD_APP_SCREEN do not spell out the constant names,
	 * so find these keys through the constants rather than by the words in their names.
	 */
	public static final String k_AD_NETWORK = "ename";

	public static final String k_AD_TYPE = "adtype";
	public static final String k_AD_SIZE = "adSize";
	public static final String k_AD_APP_SCREEN = "reqId";
	public static final String k_AD_RESULT = "result";
	/**
	 * The value "success" is shared with k_SUCCESS and k_GAME_SUCCESS.
	 */
	public static final String k_AD_SUCCESS = "success";
	public static final String k_AD_ERROR_CODE = "errcode";

	//*********************** Event attributes ***********************************
	public static final String k_ALTITUDE_IN_METERS = "altitudeInMeters";
	/**
	 * k_APP_REVENUE and k_REVENUE further down both hold "revenue", so either constant writes the
	 * same key.
	 */
	public static final String k_APP_REVENUE = "revenue";
	public static final String k_APP_SCREEN_REQUESTED_FROM_ID = "appScreenRequestFromId";
	public static final String k_ARTICLES_READ = "articlesRead";
	public static final String k_BATTERY_LEVEL_PERCENT = "batterylevelPercent";
	public static final String k_CLUSTER_DATA = "clusterData";
	public static final String k_CODE = "code";
	public static final String k_COINS = "coins";
	public static final String k_COMMENT = "comment";
	public static final String k_CURRENCY = "currencyISO4217Code";
	public static final String k_END_INTERVAL = "endInterval";
	public static final String k_START_INTERNAL = "startInterval";
	public static final String k_FAIL_REASON = "failReason";
	public static final String k_FEEDBACK = "feedback";
	public static final String k_KEYWORDS = "keywords";
	public static final String k_LAN = "lan";
	public static final String k_LAT = "lat";
	public static final String k_LEVEL = "level";
	public static final String k_LOAD_COUNT = "loadCount";
	public static final String k_MEMORY_LEFT_IN_KB = "memoryLeftInKilobytes";
	public static final String k_MODE = "mode";
	/**
	 * The value "type" is also held by k_TYPE and k_GAME_TYPE.
	 */
	public static final String k_MSG_TYPE = "type";
	public static final String k_MSG_UNIQUE_ID = "uniqueId";
	public static final String k_NETWORK = "network";
	public static final String k_NEW_VERSION = "newVersion";
	public static final String k_OLD_VERSION = "oldVersion";
	public static final String k_ORDER_NUMBER = "orderNumber";
	public static final String k_QUANTITY = "quantity";
	/**
	 * The value "rating" is also held by k_CONTENT_RATING and k_ITEM_RATING.
	 */
	public static final String k_RATING = "rating";
	public static final String k_REQUEST_COUNT = "requestCount";
	public static final String k_RESPONSE_CODE = "responseCode";
	public static final String k_RESPONSE_COUNT = "responseCount";
	public static final String k_REVENUE = "revenue";
	public static final String k_REVENUE_PAYMENT_INSTRUMENT = "paymentInstrument";
	public static final String k_SCREEN_NAME = "screenName";
	public static final String k_SECONDS = "seconds";
	public static final String k_SOURCE = "source";
	public static final String k_STATUS = "status";
	public static final String k_SUCCESS = "success";
	public static final String k_SUCCESS_OR_ERROR_CODE = "successOrErrorCode";
	public static final String k_TOPIC = "topic";
	public static final String k_TRIMMING_SETTINGS = "trimmingSettings";
	public static final String k_TYPE = "type";
	public static final String k_VIDEOS_WATCHED = "videosWatched";
	public static final String k_VIDEO_ID = "videoIdentifer";
	public static final String k_LAYER_NAME = "layerName";

	public static final String k_IN_APP_CID = "cid";
	public static final String k_IN_APP_MID = "mid";

	public static final String k_BEACON_ACTION_ID = "actionId";
	public static final String k_BEACON_MAJOR = "iBeaconMajor";
	public static final String k_BEACON_MINOR = "iBeaconMinor";
	public static final String k_BEACON_PROXIMITY = "proximity";
	public static final String k_BEACON_UNIQUE_REGION_ID = "uniqueRegionIdentifier";
	public static final String k_BEACON_UUID = "iBeaconUUID";

	public static final String k_CART_ID = "cartId";
	public static final String k_CART_PREV_ORDER_ID = "previousOrderId";
	/**
	 * The value "searchString" is shared with k_CONTENT_SEARCH_STRING and
	 * k_DISCOVERY_SEARCH_STRING.
	 */
	public static final String k_CART_SEARCH_STRING = "searchString";
	public static final String k_CART_SHARED_WITH = "sharedWith";
	/**
	 * Its value "uniqueDealId" differs from k_DISCOVERY_UNIQUE_DEAL_ID ("uniqueDealID") only in
	 * the case of the last letter, so exact string matching treats them as two keys.
	 */
	public static final String k_CART_UNIQUE_DEAL_ID = "uniqueDealId";
	public static final String k_CART_UNIQUE_SUBSCRIPTION_ID = "uniqueSubscriptionId";

	public static final String k_CONTENT_CATEGORY = "contentCategory";
	public static final String k_CONTENT_ID = "contentId";
	public static final String k_CONTENT_NAME = "contentName";
	public static final String k_CONTENT_PERCENT = "percent";
	public static final String k_CONTENT_RATING = "rating";
	public static final String k_CONTENT_SEARCH_STRING = "searchString";

	public static final String k_CURATED_LIST = "curatedList";
	public static final String k_CURATED_LIST_CREATOR = "curatedListCreator";
	public static final String k_CURATED_LIST_TYPE = "curatedListType";
	public static final String k_CURATED_LIST_UNIQUE_ID = "uniqueCuratedListID";

	/**
	 * The value "category" is shared with k_SOCIAL_CATEGORY.
	 */
	public static final String k_DISCOVERY_CATEGORY = "category";
	public static final String k_DISCOVERY_LATENCY = "latency";
	public static final String k_DISCOVERY_RANGE_END = "rangeEnd";
	public static final String k_DISCOVERY_RANGE_START = "rangeStart";
	public static final String k_DISCOVERY_RECOMMENDATION_ID = "uniqueRecommendationID";
	public static final String k_DISCOVERY_SEARCH_STRING = "searchString";
	public static final String k_DISCOVERY_UNIQUE_DEAL_ID = "uniqueDealID";

	public static final String k_GAMES_PLAYED = "gamesPlayed";
	public static final String k_GAME_HELP_TOPIC_ID = "helpTopicId";
	/**
	 * Its value "itemTYpe" differs from k_ITEM_TYPE ("itemType") in the case of one letter, so the
	 * two are separate keys.
	 */
	public static final String k_GAME_ITEM_TYPE = "itemTYpe";
	/**
	 * Holds "level", the same string as k_LEVEL.
	 */
	public static final String k_GAME_LEVEL = "level";
	public static final String k_GAME_LEVELS_PLAYED = "levelsPlayed";
	public static final String k_GAME_LEVELS_WON = "levelsWon";
	public static final String k_GAME_SCORE = "score";
	public static final String k_GAME_SUCCESS = "success";
	public static final String k_GAME_TUTORIAL_ID = "tutorialId";
	public static final String k_GAME_TYPE = "type";
	public static final String k_GAME_UNIQUE_ACHIEVEMENT_ID = "uniqueAchievementId";
	public static final String k_GAME_UNIQUE_ITEM_ID = "uniqueItemId";
	public static final String k_GAME_VALUE = "value";

	public static final String k_ITEM = "item";
	public static final String k_ITEMS_VIEWED = "itemsViewed";
	public static final String k_ITEM_CATEGORY = "itemCategory";
	public static final String k_ITEM_ID = "itemID";
	public static final String k_ITEM_NAME = "itemName";
	public static final String k_ITEM_RATING = "rating";
	public static final String k_ITEM_SELECTED = "itemSelected";
	public static final String k_ITEM_SKU = "itemSKU";
	public static final String k_ITEM_TYPE = "itemType";

	public static final String k_SOCIAL_CATEGORY = "category";
	public static final String k_SOCIAL_CONTENT_REFERENCE = "contentReference";
	public static final String k_SOCIAL_NETWORK_NAME = "socialNetworkName";
	public static final String k_SOCIAL_SOURCE = "source";

	public static final String k_WISH_LIST_TYPE = "wishListtype";
	public static final String k_WISH_LIST_UNIQUE_ID = "uniqueWishListId";

	// Drone related
	public static final String k_CALIBRATION_STATUS = "calibrationStatus";
	/**
	 * k_DEVICE_BATTERY and k_DRONE_BATTERY have distinct values, and both differ from
	 * k_BATTERY_LEVEL_PERCENT and k_BatteryLevel, so each names its own attribute.
	 */
	public static final String k_DEVICE_BATTERY = "deviceBatteryChargePercent";
	public static final String k_DRONE_BATTERY = "droneBatteryChargePercent";
	public static final String k_GPS_STATUS = "gpsStatus";
	public static final String k_OVERALL_STATUS = "overallStatus";
	public static final String k_PITCH_STATUS = "pitchStatus";
	public static final String k_ROLL_STATUS = "rollStatus";
	public static final String k_STORAGE_STATUS = "storageStatus";
	public static final String k_THROTTLE_STATUS = "throttleStatus";
	public static final String k_UNIQUE_FLIGHT_PATH_ID = "uniqueFlightPathId";
	public static final String k_YAW_STATUS = "yawStatus";

	//*********************Predefined Events**************************
	public interface Event {
		/**
		 * The event names in this interface and its nested groups are plain words without a tilde.
		 * The exceptions are the Activation, CustomActivation and Revenue groups, whose values
		 * start with "~".
		 */
		String PYZE_APP_VERSION_CHANGED = "Pyze.AppVersionChanged";
		String PYZE_OS_VERSION_CHANGED = "Pyze.OSVersionChanged";
		String PYZE_ATTRIBUTION = "Pyze.Attribution";

		/**
		 * Interfaces declared inside an interface are implicitly public and static. Each group is
		 * therefore reached as, for example, Constants.Event.Weather.UV_INDEX, with no instance
		 * needed.
		 */
		interface Weather {
			String UV_INDEX = "WeatherUVIndex";
			String REQUEST_TYPE = "WeatherReqType";
			String MAP_LAYER = "WeatherMapLayer";
			String RESPONSE_FOR_UV_INDEX = "WeatherResponseForUVIndex";
			String RESPONSE_FOR_TYPE = "WeatherResponseForType";
			String RESPONSE_FOR_HISTORICAL = "WeatherResponseForHistorical";
			String STATION_REQUEST_TYPE = "WeatherStationReqType";
			String STATION_RESPONSE = "WeatherStationResponse";
			String HISTORIC_REQUEST_TYPE = "WeatherHistoricReqType";
			String MAP_LAYERS_RESPONSE = "WeatherMapLayersResponse";
		}

		interface Media {
			String RATED_ON_POINT_5 = "MediaRated";
			String SEARCHED = "MediaSearched";
			String THUMBS_UP = "MediaThumbsUp";
			String MEDIA_PLAYED = "MediaPlayed";
			String THUMBS_DOWN = "MediaThumbsDown";
		}


		interface Advertising {
			String AD_CLICK = "AdClicked";
			String AD_REQUEST = "AdRequested";
			String AD_RESPONSE = "AdResponse";
		}

		/**
		 * Activation.ACTIVATE and CustomActivation.ACTIVATE below hold the same string
		 * "~a:Activation", so code that receives the string cannot tell which constant produced
		 * it.
		 */
		interface Activation {
			String ACTIVATE = "~a:Activation";
		}

		interface CustomActivation {
			String ACTIVATE = "~a:Activation";
		}

		interface Forecast {
			String REQUEST = "ForecastRequest";
			String RESPONSE = "ForecastResponse";
			String FETCH = "ForecastFetch";
			String FETCH_RESPONSE = "ForecastFetchResponse";
		}

		interface Content {
			String VIEW = "ContentView";
			String SEARCH = "ContentSearch";
			String THUMBS_UP = "ContentThumbsUp";
			String THUMBS_DOWN = "ContentThumbsDown";
			String RATE_ON_5_POINT_SCALE = "ContentRated";
		}

		interface Bitcoin {
			String SENT = "BitcoinSent";
			String VIEW_TRANSACTION = "BitcoinViewTransaction";
			String RECEVIED = "BitcoinReceived";
			String IMPORT_PRIVATE_KEY = "BitcoinImportPrivateKey";
			String SCAN_PRIVATE_KEY = "BitcoinScannedPrivateKey";
			String REQUESTED = "BitcoinRequested";
		}

		interface Revenue {
			String SEND_REVENUE = "~ecor";
		}

		interface Account {
			String REGISTRATION_OFFERED = "AccountRegistrationOffered";
			String REGISTRATION_COMPLETED = "AccountRegistrationCompleted";
			String LOGOUT_COMPLETED = "AccountLogoutCompleted";
			String PASSWORD_RESET = "AccountPasswordResetCompleted";
			String REGISTRATION_STARTED = "AccountRegistrationStarted";
			String LOGIN_COMPLETED = "AccountLoginCompleted";
		}

		interface Social {
			String INVITE_FRIEND = "SocialInviteFriend";
			String FOUND_FRIEND = "SocialFoundFriends";
			String SUBSCRIBE = "SocialSubscribe";
			String FOLLOWED = "SocialFollow";
			String LIKE = "SocialLike";
			String CONTENT_SHARE_FOR_NETWORK_NAME = "SocialContentShare";
		}

		interface Messaging {
			String RECEIVED = "MessageReceived";
			String VOICE_CALL = "MessageVoiceCall";
			String SMS = "SMSReceived";
			String NEW_CONVERSATION = "MessageNewConversation";
			String SEND = "MessageSent";
		}

		interface InAppPurchase {
			String PRICE_LIST_VIEWED = "InAppPurchaseListView";
			String BUY_CONTENT_WITH_ITEM_NAME = "InAppPurchaseBuy";
		}

		interface Tasks {
			String ADD_TO_CALENDAR = "AddToCalendar";
		}

		interface Advocacy {
			String FEEDBACK_PROVIDED = "AdvocacyFeedbackProvided";
			String REQUEST_FOR_FEEDBACK = "AdvocacyRequestForFeedback";
			String REQUEST_RATING = "AdvocacyRequestRating";
		}

		interface CommerceSupport {
			String COMMERCE_LIVE_CHAT_START = "CommerceSupportLiveChatStarted";
			String COMMERCE_LIVE_CHAT_COMPLETE = "CommerceSupportLiveChatEnded";
			String COMMERCE_TICKET_CREATED = "CommerceSupportTicketCreated";
			String COMMERCE_SUPPORT_FEEDBACK = "CommerceSupportFeedbackReceived";
			String COMMERCE_QOS = "CommerceSupportQualityOfService";
		}

		interface Support {
			String LIVE_CHAT_START = "SupportLiveChatStarted";
			String LIVE_CHAT_COMPLETE = "LiveChatEnded";
			String REQUESTED_CALLBACK = "SupportRequestedPhoneCallback";
			String SUPPORT_FEEDBACK = "SupportFeedbackReceived";
			String QOS = "SupportQualityOfService";
		}

		interface CommerceDiscovery {
			String SEARCH = "DiscoverySearch";
			String BROWSE_DEALS = "DiscoveryBrowsedDeals";
			String BROWSE_CATEGORY = "DiscoveryBrowsedCategory";
			String BROWSE_RECOMMENDATIONS = "DiscoveryBrowsedRecommendations";
			String BROWSE_PREVIOUS_ORDERS = "DiscoveryBrowsedPrevOrders";
		}

		interface CommerceCuratedList {
			String BROWSE = "CuratedListBrowsed";

			String CREATE = "CuratedListCreated";
			String SHARE = "CuratedListShared";
			String PUBLISH = "CuratedListPublished";
			String ADD_ITEM = "CuratedListAddedItem";

			String REMOVE_ITEM = "CuratedListRemovedItem";
		}

		interface CommerceWishList {
			String SHARE = "WishListShared";
			String CREATE = "WishListCreated";
			String BROWSE = "WishListBrowsed";
			String ADD_ITEM = "WishListAddedItem";
			String REMOVE_ITEM = "WishListRemovedItem";
		}

		interface CommerceBeacon {
			String ENTER_REGION = "BeaconEnteredRegion";
			String TRANSACTED_IN_REGION = "BeaconTransactedRegion";
			String EXIT_REGION = "BeaconExitedRegion";
		}

		interface CommerceCart {
			String REMOVE_ITEM = "CartRemoveItem";
			String VIEW = "CartView";
			String ADD_ITEM = "CartAddedItem";
			String ADD_ITEM_FROM_WISH_LIST = "CartAddItemFromWishList";
			String ADD_ITEM_FROM_CURATED_LIST = "CartAddItemFromCuratedList";
			String ADD_ITEM_FROM_SUBSCRIPTION_LIST = "CartAddItemFromSubs";

			String ADD_ITEM_FROM_PREV_ORDER = "CartAddItemFromPrevOrders";
			String ADD_ITEM_FROM_SEARCH_RESULT = "CartAddItemFromSearchResults";
			String ADD_ITEM_FROM_DEALS = "CartAddItemFromDeals";
			String ADD_ITEM_FROM_RECOMMENDATIONS = "CartAddItemFromRecommendations";
			String SHARE = "CartShare";
		}

		interface CommerceItem {
			String VIEW_DETAILS = "ItemViewedDetails";
			String VIEW_REVIEWS = "ItemViewedReviews";
			String VIEW_PRICE = "ItemViewedPrice";
			String SCANNED_ITEM = "ItemScanned";
			String VIEW_ITEM = "ItemView";
			String SHARE_ITEM = "ItemShare";
			String RATE_ON_5_SCALE = "ItemRate"; // Review
		}

		/**
		 * Checkout, Shipping, Billing and Payment each declare START, COMPLETE, FAIL and ABANDON.
		 * These simple names clash across groups, so code must qualify them by group. Static
		 * on-demand imports of two of these groups make the short name ambiguous and fail to
		 * compile.
		 */
		interface CommerceCheckout {
			String START = "CheckoutStarted";
			String COMPLETE = "CheckoutCompleted";
			String FAIL = "CheckoutFailed";
			String ABANDON = "CheckoutAbandoned";
		}

		interface CommerceShipping {
			String START = "ShippingStarted";
			String COMPLETE = "ShippingCompleted";
			String FAIL = "ShippingFailed";
			String ABANDON = "ShippingAbandoned";
		}

		interface CommerceBilling {
			String START = "BillingStarted";
			String COMPLETE = "BillingCompleted";
			String FAIL = "BillingFailed";
			String ABANDON = "BillingAbandoned";
		}

		interface CommercePayment {
			String START = "PaymentStarted";
			String COMPLETE = "PaymentCompleted";
			String FAIL = "PaymentFailed";
			String ABANDON = "PaymentAbandoned";
		}

		/**
		 * The same field name can hold different strings in different groups. For example,
		 * Game.START is "GamingStart" while HealthAndFitness.START is "HealthAndFitnessStarted".
		 */
		interface Game {
			String START = "GamingStart";
			String END = "GamingEnd";
			String LEVEL_START = "GamingLevelStart";
			String LEVEL_END = "GamingLevelEnd";
			String VIEW_LEADER_BOARD = "GamingLeaderBoard";
			String ACHIEVEMENT_EARNED = "GamingAchievementEarned";
			String VIEW_SCORE_CARD = "GamingScorecardView";
			String CHALLENGE_ACCEPT = "GamingChallengeAccepted";
			String CHALLENGE_DECLINE = "GamingChallengeDeclined";
			String FRIEND_CHALLENGED = "GamingFriendChallenge";
			String VIEW_HELP = "GamingHelpView";
			String IN_GAME_ITEM_PURCHASE = "GamingPurchase";
			String VIEW_SUMMARY = "GamingSummaryView";
			String VIEW_TUTORIAL = "GamingTutorialView";
			String POWER_CONSUMED = "GamingPowerUpConsumed";
		}

		interface HealthAndFitness {
			String GOAL_COMPLETED = "HealthAndFitnessGoalCompleted";
			String STEP_GOAL_COMPLETED = "HealthAndFitnessStepGoal";
			String ACHIEVEMENT_RECEIVED = "HealthAndFitnessAchievement";
			String CHALLENGE_ACCEPT = "HealthAndFitnessChallengeAccepted";
			String FRIEND_CHALLENGED = "HealthAndFitnessChallengeFriend";
			String START = "HealthAndFitnessStarted";
			String END = "HealthAndFitnessEnded";
		}

		interface Drone {
			String CONNECTED = "DroneConnected";
			String DISCONNECTED = "DroneDisconnected";
			String PRE_FLIGHT_CHECK_COMPLETED = "PreFlightCheckCompleted";
			String AIR_BRONE = "DroneAirborne";
			String LANDED = "DroneLanded";
			String REQUESTED_RET_TO_BASE = "RequestedReturnToBase";
			String TOOK_AERIAL_PIC = "TookAerialPicture";
			String STARTED_AERIAL_VIDEO = "StartedAerialVideo";
			String STARTED_AERIAL_VIDEO_ATTR = "StartedAerialVideoAttr";
			String STOPPED_AERIAL_VIDEO = "StoppedAerialVideo";
			String IN_FLIGHT_CHECK_COMPLETED = "InFlightCheckCompleted";
			String STARTED_AERIAL_TIME_LAPSE = "StartedAerialTimelapse";
			String STOPPED_AERIAL_TIME_LAPSE = "StoppedAerialTimelapse";
			String FIRST_PERSON_VIEW_ENABLE = "FirstPersonViewEnabled";
			String FIRST_PERSON_VIEW_DISABLE = "FirstPersonViewDisabled";
			String AUTO_RETURN_IN_SEC = "SetAutoReturnInSeconds";
			String SET_MAX_ALTITUDE = "SetMaxAltitude";
			String AUTO_RETURN_LOW_BATTERY = "AutoReturnLowBattery";
			String AUTO_RETURN_LOW_MEMORY = "AutoReturnLowMemory";
			String FLYING_MODE = "FlyingMode";
			String FLIGHT_PATH_CREATED = "FlightPathCreated";
			String FLIGHT_PATH_DELETED = "FlightPathDeleted";
			String FLIGHT_PATH_EDITED = "FlightPathEdited";
			String FLIGHT_PATH_UPLOADED = "FlightPathUploaded";
			String FLIGHT_PATH_COMPLETED = "FlightPathCompleted";
		}
	}

	public interface FlyingMode {
		String ATTITUDE = "Attitude";
		String GPS_HOLD = "GPSHold";
		String HELICOPTER = "Helicopter";
	}

	//*********************Message types**************************
	public enum PyzeMessageType {
		/**
		 * Each constant's ordinal() follows its position, with PyzeMessageTypeDefault at 0.
		 * Inserting or reordering constants shifts later ordinals and the order of values().
		 * valueOf needs the exact identifier text: it throws IllegalArgumentException for an
		 * unknown name and NullPointerException for null.
		 */
		PyzeMessageTypeDefault,
		PyzeMessageTypeSMS,
		PyzeMessageTypeMMS,
		PyzeMessageTypeText,
		PyzeMessageTypeTextPlain,
		PyzeMessageTypeTextWithEmoji,
		PyzeMessageTypePicture,
		PyzeMessageTypePictureFromCamera,
		PyzeMessageTypePictureFromAlbum,
		PyzeMessageTypePictureMostRecent,
		PyzeMessageTypePictureMarkedup,
		PyzeMessageTypePictureEdited,
		PyzeMessageTypePictureWhiteboard,
		PyzeMessageTypePictureAnimated,
		PyzeMessageTypePictureWhiteboardCleaned,
		PyzeMessageTypeClipart,
		PyzeMessageTypeSticker,
		PyzeMessageTypeAnimatedSticker,
		PyzeMessageTypeVideo,
		PyzeMessageTypeVideoFromCamera,
		PyzeMessageTypeVideoFromAlbum,
		PyzeMessageTypeVideoeMostRecent,
		PyzeMessageTypeVideoEdited,
		PyzeMessageTypeVoiceMemo,
		PyzeMessageTypeVoiceCall,
		PyzeMessageTypeVideoMemo,
		PyzeMessageTypeScribble,
		PyzeMessageTypeIntegrationOrBot
	}
}
