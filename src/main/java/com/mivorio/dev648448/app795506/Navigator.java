/*
 * Wraps a screen start in a Runnable and either runs it at once or hands it to the shared
 * interstitial, whose timing decides when it runs.
 */
package com.mivorio.dev648448.app795506;

import android.app.Activity;
import android.content.Intent;

final class Navigator {

    /**
     * Starts the screen; where the activity shows ads, through the interstitial at its timing.
     */
    static void navigate(final Activity activity, final Intent intent) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        if (AdController.isAdEnabled(activity)) {
            AdController.interstitial().tryShow(start);
        } else {
            start.run();
        }
    }
}
