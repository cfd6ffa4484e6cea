/*
 * Formats each event as "category: action" or "category: action (label)" and writes it to the log
 * at info level.
 */
package com.mivorio.dev648448.app795506;

import android.util.Log;

/**
 * The app's event log: each event goes to the system log under the tag "Analytics".
 */
final class Analytics {

    static void logEvent(String category, String action) {
        Log.i("Analytics", category + ": " + action);
    }

    static void logEvent(String category, String action, String label) {
        Log.i("Analytics", category + ": " + action + " (" + label + ")");
    }
}
