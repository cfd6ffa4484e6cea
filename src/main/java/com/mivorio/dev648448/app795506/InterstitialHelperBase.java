/*
 * Base for interstitial ad helpers that ties a caller's follow-up action to the ad's lifecycle.
 * tryShow stores the action, and the subclass's getState value, compared with the ActionTiming
 * constants, decides when it runs: before or after the readiness check, once the ad has loaded, or
 * also when the ad closes. runPendingAction runs the action at most once, and each trigger then
 * calls AdController.update. Static fields hold audio state shared by all helpers and updated by
 * the nested receiver.
 */
package com.mivorio.dev648448.app795506;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	static Context appContext;

	static AudioItem pausedAudioItem;
	static boolean awaitingAudioItem;
	static AudioServiceReceiver audioReceiver;

	private Runnable pendingAction;

	boolean ready = true;

	protected abstract boolean tryShow(Activity activity);

	protected abstract int getState();
	protected abstract boolean isShowing();
	protected abstract boolean isReady();
	protected abstract void load();

	protected void onDismissed() {}
	protected void onActivityResumed(Activity activity) {}
	protected void onActivityPaused(Activity activity) {}

	/**
	 * Always returns true, and the result of isReady is not used. A state of BEFORE_SHOW or
	 * AFTER_SHOW runs the action at once; any other state leaves it pending for notifyLoaded or
	 * notifyClosed.
	 */
	public final boolean tryShow(Runnable successAction) {
		pendingAction = successAction;

		if (getState() == ActionTiming.BEFORE_SHOW)
		{
			runPendingAction();
			AdController.update();
		}

		isReady();

		if (getState() == ActionTiming.AFTER_SHOW)
		{
			runPendingAction();
			AdController.update();
		}

		return true;
	}

	/**
	 * Nulls the action after running it, so a later trigger cannot run it a second time.
	 */
	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected final void notifyLoaded()
	{
		// ON_LOADED_OR_CLOSED appears here and in notifyClosed, so the action runs at whichever of
		// the two events comes first.
		if (getState() == ActionTiming.ON_LOADED || getState() == ActionTiming.ON_LOADED_OR_CLOSED)
			runPendingAction();

		AdController.update();
	}

	protected final void notifyClosed()
	{
		if (getState() == ActionTiming.ON_LOADED_OR_CLOSED)
			runPendingAction();

		AdController.update();
	}

	/**
	 * On a Paused state, and only while awaitingAudioItem is set, stores the item carried by the
	 * intent in pausedAudioItem and clears the wait flag.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null)
			{
				final String action = intent.getAction();
				final String actionName;
				if ("".equals(action))
				{
					actionName = intent.getStringExtra("");

					switch (AudioService.State.valueOf(actionName))
					{
						case Paused:
							if (awaitingAudioItem)
							{
								pausedAudioItem = intent.getParcelableExtra("");
								awaitingAudioItem = false;
							}
							break;

						default:
							break;
					}
				}
			}
		}
	}
}
