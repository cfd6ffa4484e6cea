/*
 * Holds the ad settings: the interstitial kind, and the timing that InterstitialHelper returns
 * from getState.
 */
package com.mivorio.dev648448.app795506;

final class AdConfig {

    enum InterstitialType {
        PhotoAlbum
    }

    /**
     * When a screen started through the interstitial opens: as the interstitial closes, or, where
     * none was loaded, as soon as one loads.
     */
    static int interstitialTiming = ActionTiming.ON_LOADED_OR_CLOSED;
}
