/*
 * Robolectric tests of CTAdManager over an ad layer that setUp restarts for each test. Each test
 * loads, shows, clicks and closes through the manager, then checks what the Heard listener got and
 * the usage records written under the /HDS/AD_ events. loaded waits for the load callback and then
 * clears it, so later asserts see only the show's events. Full-screen ads are worked through the
 * latest dialog's close control and the view beside it.
 */
package com.daltedex.business.ad;

import static com.android.utils.carrack.sdk.CarrackTestSupport.idleUntil;
import static com.daltedex.business.BBaseTestSupport.clickFullScreenAd;
import static com.daltedex.business.BBaseTestSupport.fullScreenClose;
import static com.daltedex.business.BBaseTestSupport.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.business.BBaseTestSupport;
import com.daltedex.business.BBaseTestSupport.Heard;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CTAdManagerTest {
    private final CTAdManager ads = CTAdManager.getInstance();
    private BBaseTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = BBaseTestSupport.start();
    }

    /** A listener that heard the load succeed, then nothing yet. */
    private Heard loaded(Consumer<Heard> load) {
        Heard heard = new Heard();
        load.accept(heard);
        // Runs the looper until the first callback arrives, then requires it to be exactly the
        // load success.
        idleUntil(() -> !heard.events.isEmpty());
        assertEquals(List.of("loaded"), heard.events);
        heard.events.clear();
        return heard;
    }

    @Test
    public void interstitialLoadedThenShownHearsClickAndCloseUnderOneCallId() throws Exception {
        Heard heard = loaded(h -> ads.loadInterstitialAd(884021, h));
        ads.showInterstitialAd(884021, heard);
        // The click goes to the second child of the close control's parent, before the close.
        clickFullScreenAd();
        fullScreenClose().performClick();

        assertEquals(List.of("click", "close"), heard.events);
        assertEquals(884021, records("/HDS/AD_PSHOW").get(0).getInt("ad_space"));
        // The shown record's call_id ties the show to its click and close: both must carry the
        // same value.
        String callId = records("/HDS/AD_SHOWN").get(0).getString("call_id");
        assertEquals(callId, records("/HDS/AD_CLICK").get(0).getString("call_id"));
        assertEquals(callId, records("/HDS/AD_CLOSE").get(0).getString("call_id"));
    }

    @Test
    public void showWithoutLoadFailsWithNoRequestAndRecordsIt() throws Exception {
        Heard heard = new Heard();
        // No load was made for 884099, and the events are checked without idling, so the failure
        // with code 3 comes during the show call itself.
        ads.showInterstitialAd(884099, heard);

        assertEquals(List.of("failed 3"), heard.events);
        JSONObject fail = records("/HDS/AD_PSHOW_FAIL").get(0);
        assertEquals(884099, fail.getInt("ad_space"));
        assertEquals(CTAdManager.CTAD_ERROR_NO_REQUEST, fail.getInt("ctad_error"));
        // Only the presence of error_code is checked, not its value.
        assertTrue(fail.has("error_code"));
    }

    @Test
    public void loadAndShowOfASpaceThatFailsGivesLoadFail() throws Exception {
        Heard heard = new Heard();
        ads.loadAndShowInterstitialAd(884098, heard);
        // Here the failure comes later, through the show listener's onShowFailed with code 2, so
        // the test waits for it.
        idleUntil(() -> !heard.events.isEmpty());

        assertEquals(List.of("failed 2"), heard.events);
    }

    @Test
    public void rewardedShowsAndHearsTheReward() throws Exception {
        Heard heard = loaded(h -> ads.loadRewardedVideoAd(884023, h));
        ads.showRewardedVideoAd(884023, heard);
        // The reward arrives while the ad is still up, and the close comes after it.
        idleUntil(() -> heard.events.contains("reward"));
        fullScreenClose().performClick();

        assertEquals(List.of("reward", "close"), heard.events);
    }

    @Test
    public void bannerGoesIntoTheParentView() throws Exception {
        Heard heard = loaded(h -> ads.loadBannerAd(884022, h));
        ads.showBannerAd(884022, t.container, heard);
        idleUntil(() -> !heard.events.isEmpty());

        assertEquals(List.of("shown"), heard.events);
        // The banner is added as a child of the given container.
        assertTrue(t.container.getChildCount() > 0);
        assertEquals(884022, records("/HDS/AD_SHOWN").get(0).getInt("ad_space"));
    }

    @Test
    public void hasCacheOnlyForSpacesLoadedThroughTheManager() throws Exception {
        boolean[] done = new boolean[1];
        // Loading through carrack directly fills its cache, but CTAdManager.hasCache stays false
        // until the manager itself loads that space.
        bbase.carrack().requestMaterialBySourceName(884015, new LoadMaterialCallBack() {
            @Override public void onFinished() { done[0] = true; }
            @Override public void onFailed() { done[0] = true; }
        });
        idleUntil(() -> done[0]);

        assertTrue(bbase.carrack().hasCache(884015));
        assertFalse(ads.hasCache(884015));
        // The one-argument load takes no listener, and hasCache turns true with no looper run in
        // between.
        ads.loadInterstitialAd(884015);
        assertTrue(ads.hasCache(884015));
    }
}
