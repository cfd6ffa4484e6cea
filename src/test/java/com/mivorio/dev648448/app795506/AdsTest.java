/*
 * Checks how InterstitialHelperBase orders a pending action against showing for each ActionTiming,
 * using a helper whose isReady only records "show". It then drives the real app under Robolectric
 * to check three things: a tap starts the next screen at the configured timing, the audio receiver
 * is registered only while the interstitial shows, and the gallery screens show no ad.
 */
package com.mivorio.dev648448.app795506;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsTest extends AppTest {

    /**
     * A helper whose load and close the test reports; it counts the shows that isReady makes.
     */
    static class ReportedHelper extends InterstitialHelperBase {
        /**
         * Returned from getState, so the base runs the action at this timing.
         */
        final int timing;
        final List<String> events = new ArrayList<>();

        ReportedHelper(int timing) {
            this.timing = timing;
        }

        void navigate() {
            // Passes a Runnable that records "start", the same form that Navigator passes.
            tryShow(() -> events.add("start"));
        }

        @Override
        protected boolean tryShow(Activity activity) {
            return false;
        }

        @Override
        protected int getState() {
            return timing;
        }

        @Override
        protected boolean isShowing() {
            return false;
        }

        @Override
        protected boolean isReady() {
            // Always reports a show, so these tests need no ad service.
            events.add("show");
            return true;
        }

        @Override
        protected void load() {
        }
    }

    @Test
    public void beforeShowStartsTheScreenFirst() {
        ReportedHelper helper = new ReportedHelper(ActionTiming.BEFORE_SHOW);
        helper.navigate();
        assertEquals(Arrays.asList("start", "show"), helper.events);
    }

    @Test
    public void afterShowStartsTheScreenOnceTheInterstitialShows() {
        ReportedHelper helper = new ReportedHelper(ActionTiming.AFTER_SHOW);
        helper.navigate();
        assertEquals(Arrays.asList("show", "start"), helper.events);
    }

    @Test
    public void onLoadedWaitsForALoad() {
        ReportedHelper helper = new ReportedHelper(ActionTiming.ON_LOADED);
        helper.navigate();
        // At ON_LOADED a close alone does not run the action; only the first of the two loads
        // does, so "start" appears once.
        helper.notifyClosed();
        assertEquals(Arrays.asList("show"), helper.events);
        helper.notifyLoaded();
        helper.notifyLoaded();
        assertEquals(Arrays.asList("show", "start"), helper.events);
    }

    @Test
    public void onLoadedOrClosedTakesEither() {
        ReportedHelper helper = new ReportedHelper(ActionTiming.ON_LOADED_OR_CLOSED);
        helper.navigate();
        // A close runs the first action and a load runs the second, each once.
        helper.notifyClosed();
        helper.navigate();
        helper.notifyLoaded();
        assertEquals(Arrays.asList("show", "start", "show", "start"), helper.events);
    }

    @Test
    public void theDashboardStartsAScreenThroughTheInterstitial() {
        GridDashboardActivity dashboard = startApp();
        // Set after startApp and before the tap, because getState reads AdConfig when the tap
        // navigates.
        AdConfig.interstitialTiming = ActionTiming.AFTER_SHOW;
        tap(dashboard, 0);
        // At AFTER_SHOW the ad dialog is up and the screen has already started.
        assertTrue(showing(ShadowDialog.getLatestDialog()));
        assertEquals(Gallery150647.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // Closed, the interstitial loads again for the next screen.
        closeInterstitial();
        AdConfig.interstitialTiming = ActionTiming.ON_LOADED_OR_CLOSED;
        tap(dashboard, 0);
        assertTrue(showing(ShadowDialog.getLatestDialog()));
        // At ON_LOADED_OR_CLOSED nothing starts while the ad shows; the close starts the screen.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        closeInterstitial();
        assertNotNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void registersTheAudioReceiverWhileTheInterstitialShows() {
        GridDashboardActivity dashboard = startApp();
        tap(dashboard, 0);
        // audioReceiver is static on the base, so the test reads it without going through the
        // helper.
        assertNotNull(InterstitialHelperBase.audioReceiver);
        assertTrue(shadowOf(dashboard.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == InterstitialHelperBase.audioReceiver));

        closeInterstitial();
        assertNull(InterstitialHelperBase.audioReceiver);
        // Checked by type rather than identity, because the field is null by this point.
        assertTrue(shadowOf(dashboard.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof InterstitialHelperBase.AudioServiceReceiver));
    }

    @Test
    public void galleryScreensShowNoAdAndOpenScreensAtOnce() {
        Gallery150647 index = openIndex();
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        tap(index, 0);
        Gallery150647_Content viewer = next(index, Gallery150647_Content.class);
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
        // After the gallery tap the viewer has started and no interstitial is showing.
        assertFalse(AdController.interstitial().isShowing());
    }
}
