package com.mivorio.dev648448.app795506;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Abstract superclass for all dashboard types.
 * Implements functionality for action bar and content ads.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Whether or not the action bar should be hidden for this dashboard
     *
     * @return true to hide the action bar
     */
    protected abstract boolean hidesActionBar();

    private ImageView imageView;
    /**
     * -1 means this activity was not found among the content classes, or the lookup has not run.
     */
    int activityIndex = -1;

    /**
     * Whether or not a content ad should be displayed on the dashboard
     *
     * @return true to show a content ad
     */
    protected abstract boolean showsContentAd();

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The index lookup runs only when the action bar is shown.
        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if(activityIndex == -1) {
            String[] classes = getContentClassNames();

            // Find the index of this activity within the content classes, or -1
            String className = this.getClass().getName();
            // Content class names are stored relative to the package name. For example, entry
            // "Foo" matches class "pkg.Foo" when the package name is "pkg".
            final String CONTENT_CLASS_PREFIX = getPackageName() + '.';
            activityIndex = -1;
            for(int i=0, l=classes.length; i<l; i++) {

                if(className.equals(CONTENT_CLASS_PREFIX + classes[i])) {
                    activityIndex = i;
                    break;
                }
            }
        }
        if (showsContentAd()) {
            // The layout must contain contentAdLayout as a LinearLayout.
            AdController.showContentAd(this, findViewById(R.id.contentAdLayout));
        }

        // Preloading runs on every create, whether or not a content ad is shown.
        AdController.preloadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        if (mi != null) {
            mi.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Share is added in code rather than from the menu resource, and is always shown in the
        // action bar.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is always consumed here. Other items go to ConfigLoader first, and reach the
        // superclass only if ConfigLoader did not handle them.
        boolean handled = true;
        switch(item.getItemId()) {
            case R.id.share: {
                startActivity(LicenseChecker.createShareIntent(this));
            } break;
            default: {
                handled = ConfigLoader.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
            }
        }

        return handled;
    }
}
