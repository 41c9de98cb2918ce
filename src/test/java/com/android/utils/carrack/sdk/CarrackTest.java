/*
 * Robolectric tests that start Carrack with the app's BBaseAssist against the config server from
 * CarrackTestSupport, then check its usage records, served requests, impression limits and stored
 * consent. start resets Carrack's statics to a new process's state before initialize, then runs
 * the main looper until the config has been handed over. Records are looked up by event and only
 * counted. request returns a two-slot counter that its callback fills later, so callers must idle
 * the looper before they read it.
 */
package com.android.utils.carrack.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.business.config.BBaseAssist;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Carrack started from the app's own config against the stand-in config server. Carrack's own
 * events and keys are stripped strings (all ""), so its records are counted, not named.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrackTest {
    private BBaseAssist assist;

    @Before
    public void setUp() throws Exception {
        CarrackTestSupport.startServer();
        // One assist per test, reused by every initialize in that test.
        assist = new BBaseAssist(CarrackTestSupport.appConfig(), false, 1);
    }

    private void start() throws Exception {
        // Without this reset, statics left by an earlier test or start would carry into this
        // initialize.
        CarrackTestSupport.fresh();
        Carrack.initialize(RuntimeEnvironment.getApplication(), assist);
        CarrackTestSupport.awaitConfig();
    }

    private static int[] request(int space) {
        // Slot 0 counts onFinished and slot 1 counts onFailed; an array lets the anonymous
        // callback change them.
        int[] result = new int[2];
        Carrack.mediationManager.requestMaterial(space, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                result[0]++;
            }

            @Override
            public void onFailed() {
                result[1]++;
            }
        }, null);
        return result;
    }

    @Test
    public void c1_initRecordsLoadsConfigAndServesEarlierRequestsOnTheNextStart() throws Exception {
        start();
        // The first start writes exactly one record of this event.
        assertEquals(1, CarrackTestSupport.records(Strings.get("")).size());
        int[] loaded = request(884020);
        CarrackTestSupport.idleUntil(() -> loaded[0] + loaded[1] > 0);
        assertEquals(1, loaded[0]);

        // The process lives a while; the next start (no config load) finds its life and serves a
        // request made before the mediation SDK was plugged in.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The next start is made only after Carrack has stored a positive long under this key.
        CarrackTestSupport.idleUntil(() -> Carrack.sPrefs.getLong(Strings.get("")) > 0);
        CarrackTestSupport.fresh();
        // This request is made after fresh has put back the placeholder manager and before
        // initialize, yet it must finish once after initialize.
        int[] early = request(884020);
        Carrack.initialize(RuntimeEnvironment.getApplication(), assist);
        CarrackTestSupport.idleUntil(() -> early[0] + early[1] > 0);
        assertEquals(1, early[0]);
        // After two starts there are three records of the event in all, where the first start
        // alone wrote one.
        assertEquals(3, CarrackTestSupport.records(Strings.get("")).size());
    }

    @Test
    public void c2_spacePastItsImpressionLimitIsNotShowable() throws Exception {
        start();
        // With 884021 added as a function space, two shows leave it showable and the third makes
        // it not showable.
        Carrack.addFunctionConfigAdSpace(884021);
        Carrack.onMaterialShow(884021);
        Carrack.onMaterialShow(884021);
        assertTrue(Carrack.isFunctionalShowable(884021));
        Carrack.onMaterialShow(884021);
        assertFalse(Carrack.isFunctionalShowable(884021));
    }

    @Test
    public void c3_consentIsStoredAndPassedToTheMediationSdkAndItsNextStart() throws Exception {
        start();
        Carrack.allowPersonalizedMaterial(false);
        // Consent is stored as an int in sPrefs, and CONSENT_UNKNOWN is read back when the key is
        // absent.
        assertEquals(Carrack.CONSENT_NOT_ALLOWED, Carrack.sPrefs.getInt(Strings.get(""), Carrack.CONSENT_UNKNOWN));
        assertFalse(Carrack.mediation.allowPersonalizedMaterial());

        // The next start's engine begins with the stored consent.
        CarrackTestSupport.fresh();
        // The assert follows without idling the looper, so the stored consent must reach the
        // mediation engine during initialize itself.
        Carrack.initialize(RuntimeEnvironment.getApplication(), assist);
        assertFalse(Carrack.mediation.allowPersonalizedMaterial());
    }

    @Test
    public void c4_recordsAreWrittenOnlyWhileUploadingIsAllowed() throws Exception {
        start();
        boolean[] allowed = {false};
        // canUploadInfo reads allowed[0] on each call, so the test can switch uploading on between
        // the two recordFlag calls.
        UsageReporter reporter = new UsageReporter(new BBaseAssist(CarrackTestSupport.appConfig(), false, 1) {
            @Override
            public boolean canUploadInfo() {
                return allowed[0];
            }
        });
        int records = CarrackTestSupport.records(Strings.get("")).size();
        reporter.recordFlag(Strings.get(""), true);
        assertEquals(records, CarrackTestSupport.records(Strings.get("")).size());
        allowed[0] = true;
        reporter.recordFlag(Strings.get(""), true);
        assertEquals(records + 1, CarrackTestSupport.records(Strings.get("")).size());
    }

    @Test
    public void c5_referrerIsTheConfigAnswers() throws Exception {
        start();
        // The referrer is the exact string that the config answer carries.
        assertEquals("utm_source=standin&utm_medium=config", Carrack.getReferrer());
    }
}
