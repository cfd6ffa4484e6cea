/*
 * Helpers for a MivorioActivity screen: finding where it stands among its own content classes, and
 * handling the action bar's up item.
 */
package com.mivorio.dev648448.app795506;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

final class ConfigLoader {

    /**
     * The activity's index among its content classes, or -1 when it is not there.
     */
    static int load(Activity activity) {
        // Casting throws ClassCastException for an activity that is not a MivorioActivity.
        String[] classes = ((MivorioActivity) activity).getActivityClasses();
        String className = activity.getClass().getName();
        for (int i = 0; i < classes.length; i++) {
            // Entries are relative to the package name: with package p, entry "Foo" matches class
            // p.Foo, and the first matching index is returned.
            if (className.equals(activity.getPackageName() + '.' + classes[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes the home item back to the activity's parent screen; false for any other item, or
     * where the activity has no parent.
     */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        Intent parent = NavUtils.getParentActivityIntent(activity);
        if (parent == null) {
            return false;
        }
        NavUtils.navigateUpTo(activity, parent);
        return true;
    }
}
