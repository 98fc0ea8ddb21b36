/*
 * Declares the same seven activity lifecycle callbacks as Android's
 * Application.ActivityLifecycleCallbacks, from creation through destruction.
 */
package com.valravik.android;

import android.app.Activity;
import android.os.Bundle;

public interface PyzeActivityLifecycleCallbacks {
    void onActivityStarted(Activity activity);
    void onActivityCreated(Activity activity, Bundle bundle);
    void onActivityResumed(Activity activity);
    void onActivitySaveInstanceState(Activity activity, Bundle bundle);
    void onActivityPaused(Activity activity);
    void onActivityStopped(Activity activity);
    void onActivityDestroyed(Activity activity);
}
