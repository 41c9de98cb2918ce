package com.daltedex.business.base;

import android.app.Activity;

/**
 * The base of the ad layer's activities.
 */
public class BBaseActivity extends Activity {
}
