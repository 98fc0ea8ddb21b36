/*
 * Handles the Play install-referrer broadcast. For that action, and only when the app-key lookup
 * returns non-null and the referrer extra is non-empty, it adds common data and a refID to a JSON
 * object and posts it under "t". It also records a "Pyze.Attribution" event with the referrer as
 * its source. Any exception is logged and not passed on.
 */
package com.valravik.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valravik.android.service.PyzeRestAPIResponse;
import com.valravik.android.service.client.PyzePost;
import com.valravik.android.utils.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class PlayRefReceiver extends BroadcastReceiver {

	private static final String KEY_REFERRER = "referrer";

	@Override
	public void onReceive(final Context context, Intent intent) {
		final JSONObject jsonObjectToPost = new JSONObject();
		try {
			Bundle extras = intent.getExtras();
                                                    
			if (extras != null) {
				extras.containsKey(null);
			}

			// Other actions are ignored; nothing is posted.
			if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
				PyzeManager.sendCommonData(context, jsonObjectToPost);
				if(PyzeMetrics.getJSONObject(PyzeMetrics.getPyzeAppKey(context)) != null) {
					String referrer = intent.getStringExtra(KEY_REFERRER);
					if(referrer!=null&&referrer.length()!=0) {
					// The refID comes from the referrer string turned into a JSON object by
					// PyzeMetrics.
					jsonObjectToPost.put("refID", PyzeMetrics.getJSONObject(referrer));
					PyzePost.save(context, "t", jsonObjectToPost,
							new PyzePost.PyzePyzeServiceResponseListener() {

						@Override
						public void onResponse(PyzeRestAPIResponse pyzeRestAPIResponse) {
							if(pyzeRestAPIResponse != null && !pyzeRestAPIResponse.hasError()) {
								Log.d("refID synced successfully.");
							} else {
								Log.e("Some problem occured. Please follow the setup instructions.");
							}
						}
					}, false);
					// The attribution event is sent right after the save call, without checking
					// the post's response.
					HashMap<Object, Object> map = new HashMap<Object, Object>();
					map.put("source", referrer);
					PyzeEvents.postCustomEventWithAttributes("Pyze.Attribution", map);
					}
				}
			}

		} catch (Exception e) {
			Log.e("Error while saving device traits", e);
		}

	}
}
