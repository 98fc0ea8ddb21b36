/*
 * A screen that is never drawn and only passes the tap on.
 */
package com.valravik.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on a push notification: reports the open with the message and campaign ids,
 * then opens the app at its launch activity and finishes.
 */
public class PyzePushTrackingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The ids come from the intent's "mid" and "cid" extras and are sent with the event
        // "opened".
        PushManager.send(intent.getStringExtra("mid"), intent.getStringExtra("cid"), "opened");

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // With no launcher activity in the package, nothing is started and the activity only
        // finishes.
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
        // finish in onCreate closes this screen before it is ever shown.
        finish();
    }
}
