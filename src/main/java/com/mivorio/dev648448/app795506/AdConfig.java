package com.mivorio.dev648448.app795506;

final class AdConfig {

    enum InterstitialType {
        PhotoAlbum
    }

    /**
     * When a screen started through the interstitial opens: the screen opens when the
     * interstitial is closed, or at once when none is loaded yet and one loads.
     */
    static int interstitialTiming = ActionTiming.ON_LOADED_OR_CLOSED;
}
