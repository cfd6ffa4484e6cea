/*
 * Gives each screen its theme before AppCompat's onCreate, and leaves content setup to
 * initializeActivity, which the subclass calls once its own onCreate has begun. Subclasses supply
 * their content classes, analytics category, title text and content view, and AdController reads
 * isAdEnabled to decide on banners and the interstitial.
 */
package com.mivorio.dev648448.app795506;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: theme, title, content view and whether the screen shows ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an ad type turns ads on: type "none" means no ads.
     */
    public static class AdHelper {
        public boolean isAdEnabled(Context context, String type) {
            return !"none".equals(type);
        }
    }

    protected abstract boolean isAdEnabled();

    /**
     * Content class names of this screen, relative to the package name.
     */
    public abstract String[] getActivityClasses();

    /**
     * Analytics category of this screen.
     */
    protected abstract String getSectionTitle();

    protected abstract String getTitleText();

    protected abstract void setupContentView();

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Whether the layout holds a toolbar of its own, so that the window needs no action bar.
     */
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Also overrides the platform's hidden ContextThemeWrapper.getThemeResId(), which is public.
     */
    @Override
    public int getThemeResId() {
        if (isDetailActivity()) {
            // The detail style wins over hasToolbar: a detail screen gets it whatever its layout
            // holds.
            return R.style.DetailOverrides_UnpinnedNoImage;
        }
        return hasToolbar() ? R.style.Theme_AppCompat_Light_NoActionBar : R.style.Theme_AppCompat_Light;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, because AppCompat reads it while setting
        // up the window.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content view and the title; subclasses call it once their onCreate has begun.
     */
    protected void initializeActivity() {
        setupContentView();
        String title = getTitleText();
        setTitle(title);
        // Logged after setTitle with action "View" and the title as label, so the dashboard logs
        // "Dashboard: View (app name)".
        Analytics.logEvent(getSectionTitle(), "View", title);
    }
}
