package com.velrovo.trace.sdk;

import static com.android.utils.carrack.sdk.CarrackTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.velrovo.trace.ngpriority.NgPriorityHolder;

import java.util.Collections;

import okhttp3.Dispatcher;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.ConfigServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TraceSdkTest {

    /**
     * Created per test; tearDown stops it, and the second test also stops it partway through.
     */
    private ConfigServerStandIn server;

    private void startServer(String data) throws Exception {
        server = new ConfigServerStandIn(data);
        TraceSdk.setServerAddress(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startAndWait() {
        TraceSdk.start(RuntimeEnvironment.getApplication(), "tk", "app7");
        Dispatcher dispatcher = NgPriorityHolder.getClient().dispatcher();
        // The client's dispatcher counts running and queued calls, and both must reach zero before
        // the settings are read.
        idleUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }

    @Test
    public void codeZeroFillsTheSettings() throws Exception {
        // The trace entry is keyed by the app's package name; appId is expected to come from the
        // start call's argument, not from the server.
        startServer("{\"trace\":{\"com.game.matrix.happyboss\":{\"sampleRate\":30,\"whiteList\":[\"a\"]}}}");
        startAndWait();

        assertEquals("app7", TraceSdk.settings.getAppId());
        assertEquals(30, TraceSdk.settings.getSampleRate());
        assertEquals(Collections.singletonList("a"), TraceSdk.settings.getWhiteList());
    }

    @Test
    public void nonZeroCodeOrNoServerKeepsTheSettings() throws Exception {
        // Compared by identity: neither a reply lacking this package's entry nor a start against
        // the stopped server may replace the settings object.
        SdkSettings before = TraceSdk.settings;
        startServer("{\"trace\":{}}");
        startAndWait();
        server.stop();
        startAndWait();

        assertSame(before, TraceSdk.settings);
    }
}
