package com.valravik.android.push;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.valravik.android.PyzeManager;
import com.valravik.android.utils.Log;

/**
 * 1. Called if InstanceID token is updated.
 * 2. Starts the registration service only when the stored senderId is not empty.
 */
public class PushInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Log.d("PushInstanceIDListenerService: onTokenRefresh() invoked");

        // Get the stored sender id.
        String senderId = PyzeManager.getPyzePreferences(this).getString("senderId", "");
        // No registration starts without a stored sender id, because PushRegistrationIntentService
        // throws on an empty one.
        if (!TextUtils.isEmpty(senderId)) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, PushRegistrationIntentService.class);
            intent.putExtra("senderId", senderId);
            startService(intent);
        }
    }
}
