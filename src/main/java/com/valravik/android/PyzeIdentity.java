package com.valravik.android;

import android.content.SharedPreferences;

import com.valravik.android.service.PyzeRestAPIResponse;
import com.valravik.android.service.client.PyzePost;
import com.valravik.android.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identify the user using an app specific identifier, Facebook Identifier, Twitter Identifier, Email, Phone Number and User Name.
 */
public class PyzeIdentity {
	
	/**
	 * Identify the user using any kind of user identifier
	 * 
	 * @param id The user identifier
	 */
	public static void setAppSpecificUserId(String id) {
		writeIdentityToPreference("appSpecificUserId", id);
	}

	/**
	 *Identify the user using the Facebook identifier.
	 * 
	 * @param fbId The Facebook identifier.
	 */
	public static void setFBId(String fbId) {
		writeIdentityToPreference("fbId", fbId);
	}
	
	/**
	 * Identify the user using the Twitter identifier.
	 * 
	 * @param twitterId The Twitter ID
	 */
	public static void setTwitterId(String twitterId) {
		writeIdentityToPreference("twitterId", twitterId);
	}
	
	/**
	 *  Identify the user using the User's Email ID.
	 *  
	 * @param emailId The email ID
	 */
	public static void setEmailId(String emailId){
		// The stored key is "email_d", matching the key read in getJsonObjectToPost. Both must
		// change together.
		writeIdentityToPreference("email_d", emailId);
	}

	/**
	 *  Identify the user using the User's Phone Number.
	 *  
	 * @param phoneNumber The User's Phone Number
	 */
	public static void setPhoneNumber(String phoneNumber){
		writeIdentityToPreference("phoneNumber", phoneNumber);
	}
	
	/**
	 *  Identify the user using his name.
	 *  
	 * @param name User Name
	 */
	public static void setName(String name){
		writeIdentityToPreference("user_name", name);
	}
	
	/**
	 *  Get the user identification information
	 * 
	 */
	private static String getValue(String key){
		SharedPreferences preferences = PyzeManager.getPyzePreferences(PyzeManager.getContext());
		// A missing key gives "".
		return preferences.getString(key,"");
	}

	private static void postIfChanged() {
		SharedPreferences pyzePrefs = PyzeManager
				.getPyzePreferences(PyzeManager.getContext());
		// Posts only when identity_changed is stored as true.
		if(pyzePrefs.contains("identity_changed") &&
				pyzePrefs.getBoolean("identity_changed", false)){
			JSONObject jsonObj = getJsonObjectToPost();
			if (jsonObj !=null && jsonObj.length()>0){
				postIdentityDataToserver(jsonObj);
			}
		}
	}
	
	
	
	/**
	 *  Post all identity data if any identity has been recorded.
	 */
	private static void forcePostAll() {
		SharedPreferences pyzePrefs = PyzeManager
				.getPyzePreferences(PyzeManager.getContext());

		// Posts whenever the flag exists at all, even if it is false, which means any identity was
		// ever written.
		if(pyzePrefs.contains("identity_changed")){
			JSONObject jsonObj = getJsonObjectToPost();
			if (jsonObj !=null && jsonObj.length()>0){
				postIdentityDataToserver(jsonObj);
			}
		}
	}

	private static void writeIdentityToPreference(String key, String value) {
		SharedPreferences pyzePreferences = PyzeManager
						.getPyzePreferences(PyzeManager.getContext());
		SharedPreferences.Editor editor = pyzePreferences.edit();
		
		// The value is committed before the changed flag is raised, so a raised flag always has a
		// stored value behind it.
		editor.putString(key, value).commit();
		editor.putBoolean("identity_changed", true).commit();
		postIfChanged();
	}
	private static JSONObject getJsonObjectToPost() {
		JSONObject jsonObject = new JSONObject();
		SharedPreferences pyzePreferences = PyzeManager
				.getPyzePreferences(PyzeManager.getContext());
		try {
			// Common device data goes in first, then only the identity keys that exist in
			// preferences. A stored empty string is still sent.
			PyzeManager.sendCommonData(PyzeManager.getContext(),
					jsonObject);
			if (((pyzePreferences.contains("appSpecificUserId")))) {
				jsonObject.put("appSpecificUserId", pyzePreferences.getString("appSpecificUserId", ""));
			}
			if (((pyzePreferences.contains("fbId")))) {
				jsonObject.put("fbId", pyzePreferences.getString("fbId", ""));
			}
			
			if (((pyzePreferences.contains("twitterId")))) {
				jsonObject.put("twitterId", pyzePreferences.getString("twitterId", ""));
			}
			
			if((pyzePreferences.contains("email_d"))){
				jsonObject.put("email_d", pyzePreferences.getString("email_d", ""));
			}

			if((pyzePreferences.contains("user_name"))){
				jsonObject.put("user_name", pyzePreferences.getString("user_name", ""));
			}

			if((pyzePreferences.contains("phoneNumber"))){
				jsonObject.put("phoneNumber", pyzePreferences.getString("phoneNumber", ""));
			}
			
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		// On a JSONException the object is returned partly filled rather than as null.
		return jsonObject;
	}
	private static void postIdentityDataToserver(JSONObject jsonObj) {
		PyzePost.save(PyzeManager.getContext(), "t", jsonObj,
				new PyzePost.PyzePyzeServiceResponseListener() {
					@Override
					public void onResponse(
							PyzeRestAPIResponse pyzeRestAPIResponse) {
						if (pyzeRestAPIResponse != null && !pyzeRestAPIResponse.hasError())
						 {
							// Records the time of the last successful post under "t-msSince1970",
							// in milliseconds since 1970, and lowers the changed flag.
							PyzeManager.getPyzePreferences(PyzeManager.getContext())
									.edit()
									.putLong(
											"t-msSince1970",
											System.currentTimeMillis())
									.putBoolean("identity_changed", false)
									.commit();
							if (pyzeRestAPIResponse.getStatusCode() > 0) {
								Log.d("Pyze Identity Saved. status code:"
										+ pyzeRestAPIResponse.getStatusCode());
							}
						} else {
							Log.e("Some problem occured. Please follow the setup instructions.");
						}
					}
				}, false);
	}

}
