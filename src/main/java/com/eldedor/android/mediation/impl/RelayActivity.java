/*
 * Started by RelayActivityManager. onCreate hands itself to every pending ARunnable and then
 * finishes, so each runnable must do its work with the activity while it runs.
 */
package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.os.Bundle;

/**
 * The short-lived activity of RelayActivityManager.
 */
public class RelayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelayActivityManager.getInstance().runPending(this);
        finish();
    }
}
