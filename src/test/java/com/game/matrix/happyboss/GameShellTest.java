/*
 * Drives the game's splash activity under Robolectric from first launch, through the
 * user-agreement step and the arrival of the ad layer's configs, to later starts, and checks what
 * Unity is told and what the screen holds. launchAndAgree runs the first session and waits for the
 * configs. restart then ends that activity and runs the application's onCreate again, so the next
 * activity built behaves like a new process start. The messages list and the config server are
 * shared across tests, so setUp starts the server, calls fresh and empties the list before each
 * test. Timed ad behaviour is driven by advancing the main looper's clock.
 */
package com.game.matrix.happyboss;

import static com.android.utils.carrack.sdk.CarrackTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.utils.carrack.sdk.CarrackTestSupport;
import com.daltedex.business.BBaseTestSupport;
import com.daltedex.business.BBaseTestSupport.Heard;
import com.daltedex.business.ad.CTAdManager;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.impl.Utility;
import com.daltedex.business.utils.SharePreUtils;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * Unity message expected once the launch ad has loaded; the (0) form is what the
     * failing-placement test waits for instead.
     */
    private static final String LOAD_OK = "GameMain.LaunchAdLoadFinish_A2U(1)";
    /**
     * Expected to be the last message once the splash's timed display has ended.
     */
    private static final String SHOW_END = "GameMain.LaunchAdShowFinish_A2U(1)";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds UnityPlayer's static list itself, not a copy, so entries from one test stay visible in
     * the next unless removed.
     */
    private final List<String> messages = UnityPlayer.sentMessages;

    @Before
    public void setUp() throws Exception {
        CarrackTestSupport.startServer();
        CarrackTestSupport.fresh();
        // Emptied here because the list is static and would otherwise still hold the previous
        // test's messages.
        messages.clear();
    }

    /** The game's first launch, then the user accepts the agreement and the ad layer's configs arrive. */
    private ActivityController<SplashPlayerActivity> launchAndAgree() {
        // setup() takes the activity through create, start, resume and visible, so the agreement
        // callback runs on a game that is fully shown.
        ActivityController<SplashPlayerActivity> first = Robolectric.buildActivity(SplashPlayerActivity.class).setup();
        first.get().onUnityClickUserAgreement();
        // Blocks until the ad layer's configs have arrived; later steps read config values and ad
        // spaces that depend on them.
        CarrackTestSupport.awaitConfig();
        return first;
    }

    /** The game closes and the process starts again: the application once more, as Robolectric made it. */
    private void restart(ActivityController<SplashPlayerActivity> game) throws Exception {
        // The old activity is destroyed before onCreate runs again, so two game activities are
        // never live together.
        game.pause().stop().destroy();
        CarrackTestSupport.fresh();
        app.onCreate();
    }

    private static ViewGroup container(SplashPlayerActivity activity) {
        // Looked up by id in the activity's view tree; it is null when no splash container was
        // added, as on a first launch before the agreement.
        return activity.findViewById(com.unity3d.player.R.id.unitygame_splash_ad_container);
    }

    @Test
    public void firstLaunchShowsNoAdThenAgreementStartsAdLayerAndNextStartShowsSplash() throws Exception {
        ActivityController<SplashPlayerActivity> first = Robolectric.buildActivity(SplashPlayerActivity.class).setup();
        assertNull(container(first.get()));
        // The open counter is stored as the day in year-month-day form, then a comma, then the
        // count, so one launch today gives that day followed by ",1".
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + ",1", SharePreUtils.getInstance().getStringValue("APP_TODAY_OPEN_COUNT", ""));

        first.get().onUnityClickUserAgreement();
        CarrackTestSupport.awaitConfig();
        // The received config must carry open_ads_start_count 2; the restart below gives the
        // second start, which is expected to show the splash.
        assertEquals("2", bbase.ezalter().getParamStringValue("open_ads_start_count", null));
        restart(first);

        ViewGroup container = container(Robolectric.buildActivity(SplashPlayerActivity.class).setup().get());
        // Once the load message arrives, the container must hold exactly the one splash view.
        idleUntil(() -> messages.contains(LOAD_OK));
        assertEquals(1, container.getChildCount());
        // Advances the looper clock by five seconds so the splash's timer runs out; after that the
        // show-finished message is last and the container is empty again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(SHOW_END, messages.get(messages.size() - 1));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void lateSplashIsTakenAwayAndFailedSpaceGivesZero() throws Exception {
        restart(launchAndAgree());
        // Only create() runs here; the home-page callback then comes before start and resume, so
        // the home page is entered before the activity is shown.
        ActivityController<SplashPlayerActivity> late = Robolectric.buildActivity(SplashPlayerActivity.class).create();
        late.get().onUnityEnterHomePage();
        late.start().resume().visible();
        ViewGroup container = container(late.get());
        // The late splash ends with its container hidden and emptied, and with no load-finished
        // message of either form.
        idleUntil(() -> container.getVisibility() == ViewGroup.GONE);
        assertEquals(0, container.getChildCount());
        assertTrue(messages.stream().noneMatch(m -> m.contains("LaunchAdLoadFinish")));

        bbase.carrack().getMediationManager().setBackupMediationConfig(884012, "{\"loaders\":[{\"type\":\"baidu_splash\",\"placement\":\"\"}]}");
        Robolectric.buildActivity(SplashPlayerActivity.class).setup();
        idleUntil(() -> messages.contains("GameMain.LaunchAdLoadFinish_A2U(0)"));
    }

    /** Tencent's interstitial and Klevin's reward, asked for in the session whose agreement started the ad layer. */
    @Test
    public void fullScreenAdsShowOnTheGameInTheAgreementSession() {
        // No restart follows, so both ads are asked for while this agreement-session activity is
        // still the game.
        SplashPlayerActivity game = launchAndAgree().get();
        IMediationManager engine = bbase.carrack().getMediationManager();
        engine.setBackupMediationConfig(884021, "{\"loaders\":[{\"type\":\"tencent_popup\",\"placement\":\"6021233\"}]}");
        engine.setBackupMediationConfig(884023, "{\"loaders\":[{\"type\":\"klevin_reward\",\"placement\":\"30023\"}]}");
        // The asserts below only check that the named events are present, not their order or the
        // absence of others.
        Heard interstitial = new Heard();
        Heard reward = new Heard();
        CTAdManager.getInstance().loadAndShowInterstitialAd(884021, interstitial);
        // Each ad is clicked and closed before the next one is requested, so only one full-screen
        // dialog is open at a time.
        clickAndCloseFullScreenAdOn(game);
        CTAdManager.getInstance().loadAndShowRewardedVideoAd(884023, reward);
        clickAndCloseFullScreenAdOn(game);

        assertTrue(interstitial.events.toString(), interstitial.events.containsAll(List.of("click", "close")));
        assertTrue(reward.events.toString(), reward.events.containsAll(List.of("reward", "click", "close")));
    }

    private static void clickAndCloseFullScreenAdOn(SplashPlayerActivity game) {
        // The wait requires a dialog that is showing, because after the first ad closes, its
        // dismissed dialog remains the latest until the next one appears.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The close view must resolve to the game activity, which shows the ad was placed on the
        // game.
        assertSame(game, Utility.findActivityContextFromView(BBaseTestSupport.fullScreenClose()));
        BBaseTestSupport.clickFullScreenAd();
        BBaseTestSupport.fullScreenClose().performClick();
    }

    @Test
    public void cutScreenAdIsShownThenClosedAndSpaceWithoutAdFails() {
        SplashPlayerActivity game = launchAndAgree().get();
        // Material for space 884015 is requested and awaited in the cache before the show is asked
        // for.
        bbase.carrack().requestMaterialBySourceName(884015);
        idleUntil(() -> bbase.carrack().hasCache(884015));
        List<String> heard = new ArrayList<>();
        CutScreenAdListener listener = new CutScreenAdListener() {
            @Override public void onShowFail() { heard.add("failed"); }
            @Override public void onShowSuccess() { heard.add("shown"); }
            @Override public void onClose() { heard.add("closed"); }
        };

        // Robolectric records the started intent without launching it, so the test builds
        // CutScreenAdActivity from that intent itself.
        game.showCutScreenAd("884015", listener);
        Robolectric.buildActivity(CutScreenAdActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // Five seconds of looper time let this ad show and close, which adds "shown" and then
        // "closed".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Space 884099 was never requested; its show is expected to add "failed", and the list
        // must hold exactly these three events in this order.
        game.showCutScreenAd("884099", listener);
        Robolectric.buildActivity(CutScreenAdActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        assertEquals(List.of("shown", "closed", "failed"), heard);
    }

    @Test
    public void backFromBackgroundTellsUnityHowLong() throws Exception {
        ActivityController<SplashPlayerActivity> game = Robolectric.buildActivity(SplashPlayerActivity.class).setup();
        game.pause().stop();
        // Waits until the background timestamp is stored before the sleep, so the measured span
        // covers the full second.
        idleUntil(() -> PrefUtil.getLong("APP_ENTER_BACKGROUND_TIMESTAMP_MILLS", 0L) > 0);
        // A real one-second sleep, because the duration reported on return is expected to be at
        // least 1.
        Thread.sleep(1000);
        // Emptied so that the first message after returning is the foreground report.
        messages.clear();
        game.restart().resume();
        idleUntil(() -> !messages.isEmpty());
        String message = messages.get(0);
        assertTrue(message, message.startsWith("AdManager.OnAppForeground("));
        // Takes the text from just after the first '(' up to before the last character, so
        // "AdManager.OnAppForeground({...})" yields "{...}".
        JSONObject state = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
        assertTrue(state.getBoolean("isForeground"));
        assertTrue(message, state.getLong("duration") >= 1);
    }

    @Test
    public void unityBridgeReadsNotificationsOpensSettingsAndSwitchesLamech() {
        // Robolectric's notification manager starts with notifications enabled; switching them off
        // must flip the bridge's answer.
        assertTrue(UnityBridge.isNotificationEnabled());
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertFalse(UnityBridge.isNotificationEnabled());

        UnityBridge.openPushSetting();
        // The settings intent is read from the application's shadow, where the bridge's start is
        // recorded.
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", push.getAction());
        assertEquals(app.getPackageName(), push.getStringExtra("android.provider.extra.APP_PACKAGE"));
        UnityBridge.toPermissionSetting();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        // The details screen receives the package through a "package:" data URI rather than an
        // extra.
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // Setting true and then false checks that the stored status follows both ways.
        UnityBridge.setLamechStatus(true);
        assertTrue(UnityBridge.isLamechTurnedOn());
        UnityBridge.setLamechStatus(false);
        assertFalse(UnityBridge.isLamechTurnedOn());
    }
}
