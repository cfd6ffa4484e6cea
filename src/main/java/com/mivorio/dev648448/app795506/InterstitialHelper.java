/*
 * Binds AdService's interstitial to InterstitialHelperBase. It tracks the resumed activity through
 * the application's lifecycle callbacks, shows the ad over that activity, and passes the service's
 * load and close events on to notifyLoaded and notifyClosed. showing blocks a second show: tryShow
 * sets it and registers audioReceiver, and onClosed, through onDismissed, clears it and
 * unregisters the receiver, so each show is paired with one close.
 */
package com.mivorio.dev648448.app795506;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * The interstitial of the ad service, shown over the resumed activity.
 */
final class InterstitialHelper extends InterstitialHelperBase
        implements AdService.Listener, Application.ActivityLifecycleCallbacks {

    private final AdService.Interstitial interstitial = new AdService.Interstitial(this);
    /**
     * Null while no activity is resumed; isReady cannot show the ad then.
     */
    private Activity resumedActivity;
    private boolean showing;

    InterstitialHelper(Application application) {
        appContext = application;
        // From here on resumedActivity follows the app's activities; an activity resumed before
        // this point stays unknown until it resumes again.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Shows the loaded interstitial; while it shows, audioReceiver keeps the audio item that the
     * audio service pauses.
     */
    @Override
    protected boolean tryShow(Activity activity) {
        // Refuses while an ad is showing, so a second call before onClosed never registers a
        // second receiver.
        if (activity == null || showing || !interstitial.isLoaded()) {
            return false;
        }
        showing = true;
        awaitingAudioItem = true;
        audioReceiver = new AudioServiceReceiver();
        appContext.registerReceiver(audioReceiver, new IntentFilter(""));
        interstitial.show(activity);
        return true;
    }

    @Override
    protected int getState() {
        return AdConfig.interstitialTiming;
    }

    @Override
    protected boolean isShowing() {
        return showing;
    }

    /**
     * Shows the interstitial when one is loaded, else has one load; true when it shows.
     */
    @Override
    protected boolean isReady() {
        if (tryShow(resumedActivity)) {
            return true;
        }
        load();
        return false;
    }

    @Override
    protected void load() {
        interstitial.load();
    }

    @Override
    protected void onDismissed() {
        showing = false;
        awaitingAudioItem = false;
        appContext.unregisterReceiver(audioReceiver);
        audioReceiver = null;
    }

    @Override
    public void onLoaded() {
        notifyLoaded();
    }

    @Override
    public void onClosed() {
        // The show state is cleared before notifyClosed, so an action run on close can show the ad
        // again.
        onDismissed();
        notifyClosed();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the tracked activity clears the field; a late pause from an activity that was
        // already replaced leaves the newly resumed one in place.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
