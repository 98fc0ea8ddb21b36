/*
 * As a ComponentCallbacks2, it reacts only to one trim level.
 */
package com.valravik.android.log;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.valravik.android.PyzeManager;

/**
 * Logs the "b" state when the app's UI is hidden, that is when the app goes to the background.
 */
public class PyzeAppBackgroundLog implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
        // Other levels, such as TRIM_MEMORY_RUNNING_LOW, log nothing; the interactive host's
        // closeApp sends this level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            PyzeManager.logStateFromAspect("b");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {
    }
}
