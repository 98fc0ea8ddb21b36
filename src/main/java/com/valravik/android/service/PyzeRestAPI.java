package com.valravik.android.service;

public class PyzeRestAPI {

	private static final String PyzeRestAPI_API_URL = "https://collector.analytics.example";
	private static String PyzeRestAPI_API_URL_CLASSES = "/";

    private static final String PYZE_IN_APP_END_POINT = "https://growth.analytics.example/api/inapp/";

    private static final String IN_APP_MSG_COUNT = "count/";
    private static final String IN_APP_MSG_METADATA = "unread/";
    private static final String IN_APP_MSG_GET_MESSAGE = "getmessage/";


	/**
	 * The system properties pyze.collector.url and pyze.inapp.url point the SDK at other servers,
	 * such as the stand-in on this machine; without them the hosts above are used.
	 */
	public static String getPyzeRestAPIAPIUrl() {
		return System.getProperty("pyze.collector.url", PyzeRestAPI_API_URL);
	}

	private static String getInAppEndPoint() {
		return System.getProperty("pyze.inapp.url", PYZE_IN_APP_END_POINT);
	}

    public static String getPyzeRestApiUrlClasses() {
		return getPyzeRestAPIAPIUrl() + PyzeRestAPI_API_URL_CLASSES;
	}

	/**
	 * Each in-app URL is the growth base plus a slash-ended path, e.g. ".../api/inapp/count/".
	 */
	public static String getUnreadMessageCountApi() {
        return getInAppEndPoint() + IN_APP_MSG_COUNT;
    }

    public static String getUnreadMessageMetadataApi() {
        return getInAppEndPoint() + IN_APP_MSG_METADATA;
    }

    public static String getUnreadMessageApi() {
        return getInAppEndPoint() + IN_APP_MSG_GET_MESSAGE;
    }

	
}
