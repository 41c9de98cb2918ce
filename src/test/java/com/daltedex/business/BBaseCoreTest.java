/*
 * Checks that starting the ad layer keeps the Application and the config's login token in
 * BBaseCore, and that the trace SDK starts and replaces its settings.
 */
package com.daltedex.business;

import static com.android.utils.carrack.sdk.CarrackTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.velrovo.trace.sdk.SdkSettings;
import com.velrovo.trace.sdk.TraceSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BBaseCoreTest {

    @Test
    public void startedAdLayerGivesTheAppAndTokenAndStartsTheTraceSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the settings, so a value left by an earlier test cannot satisfy the wait below.
        TraceSdk.settings = new SdkSettings();
        BBaseTestSupport.start();

        assertSame(app, BBaseCore.app());
        assertEquals(BBaseTestSupport.TOKEN, BBaseCore.getToken());
        // The appId only matches once the config answer has replaced the settings, so the test
        // runs the looper until then.
        idleUntil(() -> app.getPackageName().equals(TraceSdk.settings.getAppId()));
    }
}
