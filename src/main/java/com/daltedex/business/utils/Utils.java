/*
 * Converts dp to pixels by the display density.
 */
package com.daltedex.business.utils;

import android.content.Context;

public class Utils {
    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds: 10dp at density 2.75 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
