/*
 * Sets up the DashboardActivity base through overrides: it keeps the action bar, turns the content
 * ad on, and takes its entries from the activity_000_classes array.
 */
package com.mivorio.dev648448.app795506;

/**
 * The app's launcher: a dashboard of its content screens, with its action bar and a content ad.
 */
public class GridDashboardActivity extends DashboardActivity {

    private static AdHelper adHelper = new AdHelper();

    @Override
    protected boolean hidesActionBar() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }

    @Override
    protected boolean isAdEnabled() {
        // AdHelper turns ads off only for the type "none", so "interstitial" always gives true.
        return adHelper.isAdEnabled(this, "interstitial");
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getSectionTitle() {
        return "Dashboard";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.app_name);
    }
}
