/*
 * Robolectric tests of the grid dashboard, GridDashboardActivity, built on the launch and
 * navigation helpers inherited from AppTest. They check its recycler and grid manager, its content
 * ad, the share chooser, options-item routing to ConfigLoader, column widening on a wide screen
 * and adapter release on destroy. Two nested subclasses each override one hook so a test can watch
 * how the base activity reacts. These subclasses are started directly with
 * Robolectric.buildActivity, not through startApp.
 */
package com.mivorio.dev648448.app795506;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

public class DashboardTest extends AppTest {

    @Test
    public void listsContentScreensInAGridAndOpensThePhotoIndex() {
        GridDashboardActivity dashboard = startApp();
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // The first grid cell is expected to be a plain TextView labelled Photos, the screen that
        // the tap below opens.
        assertEquals("Photos", ((TextView) recycler.getChildAt(0)).getText().toString());
        assertTrue(dashboard.getSupportActionBar().isShowing());
        // -1 means the dashboard did not find itself among the content classes it lists;
        // ListedDashboard below lists itself and gets 1.
        assertEquals(-1, dashboard.activityIndex);

        tap(dashboard, 0);
        // The interstitial is closed between the tap and the check, so the photo index is looked
        // for only after the ad is gone.
        closeInterstitial();
        assertEquals("Photos", next(dashboard, Gallery150647.class).getTitle().toString());
    }

    @Test
    public void showsItsContentAd() {
        LinearLayout ad = (LinearLayout) startApp().findViewById(R.id.contentAdLayout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Under the AdService stub, this child is the placeholder TextView that fill adds with its
        // kind as the text.
        assertEquals("Content ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void sharesTheApp() {
        GridDashboardActivity dashboard = startApp();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the action, type and
        // text are read from the inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the app name followed by the Play Store details address built from
        // this package name.
        assertEquals("Photo Gallery: https://play.google.com/store/apps/details?id=com.mivorio.dev648448.app795506",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Answers true from hidesActionBar so the test can check that the base activity hides its bar
     * when asked.
     */
    public static class BarlessDashboard extends GridDashboardActivity {
        @Override
        protected boolean hidesActionBar() {
            return true;
        }
    }

    public static class ListedDashboard extends GridDashboardActivity {
        @Override
        public String[] getActivityClasses() {
            // Lists its own nested name second, after Gallery150647, so the self-lookup is
            // expected to land on index 1.
            return new String[]{"Gallery150647", "DashboardTest$ListedDashboard"};
        }
    }

    @Test
    public void hidesItsActionBarWhenItSaysSoElseFindsItselfAmongItsContentClasses() {
        BarlessDashboard barless = Robolectric.buildActivity(BarlessDashboard.class).setup().get();
        assertFalse(barless.getSupportActionBar().isShowing());
        // Hiding the bar does not change the lookup: this variant lists no entry for itself, so
        // its index stays -1.
        assertEquals(-1, barless.activityIndex);
        assertEquals(1, Robolectric.buildActivity(ListedDashboard.class).setup().get().activityIndex);
    }

    @Test
    public void optionsItemsOtherThanShareGoToConfigLoader() {
        GridDashboardActivity dashboard = startApp();
        // The dashboard is the root: home finds no parent screen; the photo index has one.
        assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        Gallery150647 index = Robolectric.buildActivity(Gallery150647.class).setup().get();
        // Called directly on the index, handleOptionsItem is expected to leave captions unhandled
        // (false) and to handle home (true).
        assertFalse(ConfigLoader.handleOptionsItem(index, new RoboMenuItem(R.id.captions)));
        assertTrue(ConfigLoader.handleOptionsItem(index, new RoboMenuItem(android.R.id.home)));
    }

    @Test
    @Config(qualifiers = "w1200dp-h1920dp-mdpi")
    public void addsColumnsToARecyclerWiderThanTheReferenceWidth() {
        GridDashboardActivity dashboard = startApp();
        RecyclerView recycler = new RecyclerView(dashboard);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(dashboard, 3);
        recycler.setLayoutManager(manager);
        recycler.layout(0, 0, 2000, 500);
        // onAttachedToWindow is called by hand after layout, so the manager sees the 2000 px width
        // when its span count changes.
        manager.onAttachedToWindow(recycler);
        assertEquals(5, manager.getSpanCount());
        // Attached again, it starts from the desired 3 once more, not from the calculated 5.
        manager.onAttachedToWindow(recycler);
        assertEquals(5, manager.getSpanCount());
    }

    @Test
    public void dropsTheAdapterWhenDestroyed() {
        ActivityController<GridDashboardActivity> controller = Robolectric.buildActivity(GridDashboardActivity.class).setup();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        // The controller goes through pause, stop and destroy in lifecycle order. The recycler was
        // fetched before this, because it is the object checked afterwards.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }
}
