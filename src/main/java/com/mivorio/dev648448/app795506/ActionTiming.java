/*
 * Codes for when InterstitialHelperBase runs a pending action, measured against showing its
 * interstitial.
 */
package com.mivorio.dev648448.app795506;

/**
 * When InterstitialHelperBase runs its pending action.
 */
final class ActionTiming {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_LOADED = 2;
    static final int ON_LOADED_OR_CLOSED = 3;
}
