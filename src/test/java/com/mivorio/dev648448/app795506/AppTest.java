/*
 * Base for the app's Robolectric tests. Each test starts from a reset process state and moves
 * between screens by building the activity that the previous screen asked to start. Taps go
 * through the recycler's view holders, and closing the interstitial dismisses the latest dialog
 * and runs the main looper, so close callbacks fire before the test goes on.
 */
package com.mivorio.dev648448.app795506;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Walks the app from its start as a user does: dashboard, photo index, photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() {
        // Each test has a new application; the process-wide singletons start again with it.
        AdController.interstitial = null;
        ImageCache.instance = null;
        // Tests change the timing, so it is set back to the value AdConfig starts with.
        AdConfig.interstitialTiming = ActionTiming.ON_LOADED_OR_CLOSED;
    }

    static GridDashboardActivity startApp() {
        return Robolectric.buildActivity(GridDashboardActivity.class).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity also removes the intent from the queue, so each started screen
        // can be taken only once.
        assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tap(Activity activity, int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Holders exist only for laid-out positions, so the position must be on screen.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The photo index, opened from the dashboard's entry through the interstitial.
     */
    static Gallery150647 openIndex() {
        GridDashboardActivity dashboard = startApp();
        tap(dashboard, 0);
        // At the default timing the index starts only when the ad closes.
        closeInterstitial();
        return next(dashboard, Gallery150647.class);
    }

    static void closeInterstitial() {
        ShadowDialog.getLatestDialog().dismiss();
        // Idling runs posted callbacks, such as the close notification, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Gallery150647_Content openViewer(int photo) {
        Gallery150647 index = openIndex();
        tap(index, photo);
        return next(index, Gallery150647_Content.class);
    }

    static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Runs the main looper until the condition holds; loads run on background threads.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds, before the final assertion fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
