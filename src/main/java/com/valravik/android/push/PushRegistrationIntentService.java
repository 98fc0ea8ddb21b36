package com.valravik.android.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.valravik.android.PyzeManager;
import com.valravik.android.utils.Log;

import java.io.IOException;

/**
 * 1. Called when hit from startService()
 * 2. Calls the GCM api to get token which in turn can be used to register
 *    with the google cloud messaging server.
 * 3. After getting a valid token, stores it and then passes it to
 *    PyzeManager.sendGCMRegisteration().
 */
public class PushRegistrationIntentService extends IntentService {

    public PushRegistrationIntentService() {
        // Names the worker thread that runs onHandleIntent.
        super("PushRegistrationIntentServcie");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String sender = getSenderId(intent);
        if (TextUtils.isEmpty(sender)) {
            // The registration ends here too, so a later register() can run.
            PushManager.onPushRegistrationComplete();
            throw new IllegalArgumentException("Push registration failed. SenderID is empty");
        }
        Log.d("PushRegistration started");

        // IOException is only logged, so the completion call after this block still runs and a
        // later register() can try again.
        try {
            // Make necessary InstanceID(initial getToken()) calls to generate a valid token if there's none created.
            InstanceID instanceID = InstanceID.getInstance(PyzeManager.getContext());
            String token = instanceID.getToken(sender, "GCM");
            if (!TextUtils.isEmpty(token)) {
                Log.d("PushRegistration success");
                // Stored before reporting, so later register() calls find the token and skip
                // registration.
                saveGcmToken(token);
                PyzeManager.sendGCMRegisteration(token);
            } else {
                Log.d("PushRegistration token null or empty.");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Notify PushManager that registration has completed
        PushManager.onPushRegistrationComplete();
    }

    private String getSenderId(Intent intent) {
        return intent.getStringExtra("senderId");
    }

    private void saveGcmToken(String token) {
        PyzeManager.getPyzePreferences(PyzeManager.getContext()).edit()
                .putString("gcmToken", token)
                .commit();
    }
}
