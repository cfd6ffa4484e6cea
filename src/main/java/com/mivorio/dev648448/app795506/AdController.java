/*
 * Decides for each activity whether ads show, fills or hides the given layout through AdService,
 * and owns the one lazily made InterstitialHelper that Navigator and the screens share. place is
 * the single gate: it hides the layout and returns false for any activity that is not an
 * ads-enabled MivorioActivity, and show tries the interstitial only after place succeeded. The
 * helper is built on first use from MivorioApplication.getInstance(), so the application's
 * onCreate must already have run.
 */
package com.mivorio.dev648448.app795506;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Places the app's ads: banners and content ads in a screen's ad layout, and the interstitial.
 */
final class AdController {

    /**
     * Package-visible so that tests can set it back to null; interstitial() then builds a new
     * helper.
     */
    static InterstitialHelper interstitial;

    static InterstitialHelperBase interstitial() {
        if (interstitial == null) {
            interstitial = new InterstitialHelper(MivorioApplication.getInstance());
        }
        return interstitial;
    }

    static boolean isAdEnabled(Activity activity) {
        return activity instanceof MivorioActivity && ((MivorioActivity) activity).isAdEnabled();
    }

    static void loadAd(Activity activity, LinearLayout layout) {
        place(activity, layout, "Ad");
    }

    /**
     * The banner, and the interstitial where one is loaded.
     */
    static void show(Activity activity, LinearLayout layout, AdConfig.InterstitialType type) {
        if (place(activity, layout, "Ad")) {
            interstitial().tryShow(activity);
        }
    }

    static void showContentAd(Activity activity, LinearLayout layout) {
        place(activity, layout, "Content ad");
    }

    static void preloadAd() {
        interstitial().load();
    }

    /**
     * Keeps an interstitial loaded while none shows.
     */
    static void update() {
        if (!interstitial().isShowing()) {
            interstitial().load();
        }
    }

    /**
     * Fills the layout with an ad, or hides it where the activity's ads are off.
     */
    private static boolean place(Activity activity, LinearLayout layout, String kind) {
        if (!isAdEnabled(activity)) {
            layout.setVisibility(View.GONE);
            return false;
        }
        AdService.fill(layout, kind);
        layout.setVisibility(View.VISIBLE);
        return true;
    }
}
