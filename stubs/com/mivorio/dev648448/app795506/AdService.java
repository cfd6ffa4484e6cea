/*
 * Stand-in for the ad service, which is not rebuilt here. Its ad views are plain placeholders, and
 * its interstitial loads on the next turn of the main looper, shows as a plain dialog and reports
 * loaded and closed.
 */
package com.mivorio.dev648448.app795506;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdService {

    interface Listener {
        void onLoaded();

        void onClosed();
    }

    /**
     * Adds a placeholder ad view that names its kind to the layout.
     */
    static void fill(LinearLayout layout, String kind) {
        TextView ad = new TextView(layout.getContext());
        ad.setText(kind);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(Math.round(50 * layout.getResources().getDisplayMetrics().density));
        ad.setBackgroundColor(Color.rgb(255, 224, 130));
        ad.setTextColor(Color.BLACK);
        layout.addView(ad);
    }

    static final class Interstitial {
        private final Listener listener;
        private boolean loading;
        private boolean loaded;

        Interstitial(Listener listener) {
            this.listener = listener;
        }

        boolean isLoaded() {
            return loaded;
        }

        void load() {
            if (loading || loaded) {
                return;
            }
            loading = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    loaded = true;
                    listener.onLoaded();
                }
            });
        }

        /**
         * Shows the loaded interstitial over the activity; it is used up once shown.
         */
        void show(Activity activity) {
            loaded = false;
            new AlertDialog.Builder(activity)
                    .setMessage("Interstitial ad")
                    .setPositiveButton("Close", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.onClosed();
                        }
                    })
                    .show();
        }
    }
}
