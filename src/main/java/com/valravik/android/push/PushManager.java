/*
 * Starts GCM registration when no usable token is stored, and posts push acknowledgements.
 * register checks the stored token; when none fits, it sets an in-progress flag and starts
 * PushRegistrationIntentService, which clears the flag through onPushRegistrationComplete when its
 * attempt ends. send builds a JSON event with the message id, campaign id and action, adds common
 * data and posts it, recording the send time on a good response.
 */
package com.valravik.android.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valravik.android.PyzeManager;
import com.valravik.android.PyzeMetrics;
import com.valravik.android.service.PyzeRestAPIResponse;
import com.valravik.android.service.client.PyzePost;
import com.valravik.android.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

// Handles the GCM registration and sends push acknowledgements to the server.
public class PushManager {

    /**
     * Set by register and cleared only by onPushRegistrationComplete; while it is set, further
     * register calls do nothing.
     */
    private static boolean sIsRegistrationInProgress = false;

    // Returns the stored token, or an empty string if none is stored for the current app build.
    private static String getGcmRegistrationId() {
        SharedPreferences preferences = PyzeManager.getPyzePreferences(PyzeManager.getContext());
        String gcmToken = preferences.getString("gcmToken", "");

        if (TextUtils.isEmpty(gcmToken)) {
            return gcmToken;
        }

        // A token saved under another build is treated as absent: stored code 5 with current code
        // 6 returns an empty string, so register starts a new registration; a missing code reads
        // as 0.
        int prevAppVersion = preferences.getInt("appBuildVersionCode", 0);
        if(prevAppVersion != PyzeMetrics.getAppBuildVersionCode(PyzeManager.getContext())) {
            return "";
        }

        return gcmToken;
    }

    // Registers with the GCM server if no token is stored in SharedPreferences.
    public static synchronized void register(String senderId) {
        // register is synchronized, so two callers cannot both see the flag as false and start two
        // services.
        if (!sIsRegistrationInProgress) {
            String registrationId = getGcmRegistrationId();
            if (TextUtils.isEmpty(registrationId)) {
                sIsRegistrationInProgress = true;
                registerToGcmInBackground(senderId);
            } else {
                Log.d("Push already registered");
            }
        }
    }

    // Called from the register() to start the PushRegistrationIntentService if token not present.
    private static void registerToGcmInBackground(String senderId) {
        Intent intent = new Intent(PyzeManager.getContext(),PushRegistrationIntentService.class);
        intent.putExtra("senderId", senderId);
        PyzeManager.getContext().startService(intent);
    }


    public static void send(String messageId, String campaignId, String action) {
        try {
            final Context context = PyzeManager.getContext();

            JSONObject dataToSend = new JSONObject();
            // Nothing is sent when messageId is empty or no context is available; campaignId is
            // put as given, even if empty.
            if(!TextUtils.isEmpty(messageId) && context != null) {
                dataToSend.put("~mid", PyzeMetrics.getJSONObject(messageId));
                dataToSend.put("~cid", campaignId);
                dataToSend.put("action", action);
                PyzeManager.sendCommonData(PyzeManager.getContext(), dataToSend);

                PyzePost.PyzePyzeServiceResponseListener listener = new PyzePost.PyzePyzeServiceResponseListener() {
                    @Override
                    public void onResponse(PyzeRestAPIResponse pyzeRestAPIResponse) {

                        // On a null or failed response the send time is not recorded.
                        if (pyzeRestAPIResponse == null || pyzeRestAPIResponse.hasError()) {
                            Log.e("Some problem occured. Please follow the setup instructions.");
                            return;
                        }

                        // Store the last time this event was sent.
                        PyzeManager.getPyzePreferences(context).edit()
                                .putLong("t-msSince1970", System.currentTimeMillis())
                                .commit();

                        if (pyzeRestAPIResponse.getStatusCode() > 0) {
                            Log.d("Push acknowledge success for action: " + action + " status code:" + pyzeRestAPIResponse.getStatusCode());
                        }
                    }
                };

                // Send to Pyze via REST
                PyzePost.save(context, "t", dataToSend, listener, false);
            }

        } catch (JSONException e) {
            // A JSONException from building the payload is logged, and the post is skipped.
            Log.e("Error while saving device traits", e);
        }
    }

    // Called from PushRegistrationIntentService when a registration attempt has finished.
    public static void onPushRegistrationComplete() {
        // PushRegistrationIntentService calls this on an empty sender id and after each token
        // attempt, letting the next register run.
        sIsRegistrationInProgress = false;
    }
}
