/*
 * Asks LicenseServer whether this package is licensed, and builds a share chooser whose text is
 * the app name followed by its store address, with the package name as the id.
 */
package com.mivorio.dev648448.app795506;

import android.app.Activity;
import android.content.Intent;

final class LicenseChecker {

    /**
     * A fixed value rather than one read from a context, so the check always names this package.
     */
    private static final String PACKAGE_NAME = "com.mivorio.dev648448.app795506";

    /**
     * Whether the licence server withholds the licensed features from this app.
     */
    static boolean isRestricted() {
        return !LicenseServer.isLicensed(PACKAGE_NAME);
    }

    /**
     * A chooser that shares the app: its name and its store link.
     */
    static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
