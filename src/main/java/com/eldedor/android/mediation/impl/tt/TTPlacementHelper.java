package com.eldedor.android.mediation.impl.tt;

/**
 * Remembers in TTPlatform's preferences, per placement, whether it is an express (template)
 * placement: a load that fails because the render type does not match the placement flips it, so
 * the next load asks the other way.
 */
class TTPlacementHelper {

    /** The SDK's error for a request whose render type (express or not) does not match the code id. */
    private static final int RENDER_TYPE_MISMATCH = 40029;

    static boolean isExpressPlacement(String placement) {
        return TTPlatform.prefs.getBoolean(placement, false);
    }

    static void onPlacementError(String placement, int code) {
        if (code == RENDER_TYPE_MISMATCH) {
            TTPlatform.prefs.edit().putBoolean(placement, !isExpressPlacement(placement)).apply();
        }
    }
}
