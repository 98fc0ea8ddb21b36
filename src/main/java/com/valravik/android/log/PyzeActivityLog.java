/*
 * Registered as activity lifecycle callbacks, it passes each resume and pause to
 * PyzeManager.logStateTransition with the activity's simple class name, the event name and the
 * activity. The other lifecycle callbacks do nothing.
 */
package com.valravik.android.log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valravik.android.PyzeActivityLifecycleCallbacks;
import com.valravik.android.PyzeManager;

/**
 * The lifecycle logger: each resumed or paused activity is logged as a state of the screen named
 * after its class.
 */
public class PyzeActivityLog implements Application.ActivityLifecycleCallbacks, PyzeActivityLifecycleCallbacks {

    public PyzeActivityLog(Context context) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resumed MainActivity, for example, logs ("MainActivity", "onResume", activity); the
        // later pause logs the same name with "onPause".
        PyzeManager.logStateTransition(activity.getClass().getSimpleName(), "onResume", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PyzeManager.logStateTransition(activity.getClass().getSimpleName(), "onPause", activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
