/*
 * Runs Kuaishou native, feed, interstitial, reward and splash materials through EngineTestSupport,
 * checking listener calls and the tracked shown and click events. Native ads, feeds and splashes
 * draw into the test's container. Interstitials and the reward shown from the Application open a
 * relay activity. showRelay takes that activity's intent from the application's shadow, builds it,
 * then clicks and closes its ad. The splash shows in the support's activity but is refused in a
 * plain Activity, which gets "error" and a log line under "mediation".
 */
package com.eldedor.android.mediation.impl.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.IncentiveMaterialListener;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.sdk.EngineTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The six Kuaishou loader types through the engine, over the Kuaishou stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KsAdapterTest {

    @Test
    public void nativeAndFeedsShowInTheHostViewsAndReportShownClickClose() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        assertTrue(t.load(801, "kuaishou_native", "801"));
        assertTrue(t.load(802, "kuaishou_feeds", "802"));

        EmbeddedMaterialImpl nativeAd = (EmbeddedMaterialImpl) t.manager.fetchEmbeddedMaterial(801);
        FrameLayout item = new FrameLayout(t.activity);
        TextView title = new TextView(t.activity);
        title.setText(nativeAd.getTitle());
        item.addView(title);
        nativeAd.registerView(t.activity, title);
        // Only the item and the title are passed, with null for the other view slots.
        container.addView(nativeAd.wrapMaterialView(item, title, null, null, null, null));
        t.idle();
        title.performClick();
        assertEquals(1, t.count("shown"));
        assertEquals(1, t.count("click"));
        // The native click is expected to carry an ecpm of 8.01.
        assertEquals(8.01, t.last("click").get("ecpm"));

        IStripMaterial feed = t.manager.fetchStripMaterial(802);
        int[] closed = new int[1];
        feed.setOnMaterialCloseListener(() -> closed[0]++);
        FrameLayout slot = new FrameLayout(t.activity);
        container.addView(slot);
        // The feed draws its own view into the slot. The view's first child takes the click, and
        // the view tagged for close ends the ad.
        assertTrue(feed.addStrip(slot));
        t.idle();
        ViewGroup feedView = (ViewGroup) slot.getChildAt(0);
        feedView.getChildAt(0).performClick();
        feedView.findViewWithTag("standin_close").performClick();
        assertEquals(2, t.count("shown"));
        assertEquals(2, t.count("click"));
        assertEquals("802", t.last("click").get("placement"));
        // The counts now cover both ads, two shown and two clicks, and the close listener fired
        // once.
        assertEquals(1, closed[0]);
    }

    @Test
    public void popupsAndRewardShowThroughTheirRelayWhenNoActivityIsInFront() throws Exception {
        EngineTestSupport t = EngineTestSupport.start();
        // The popups and the reward are shown from the Application rather than an activity, so
        // each opens a relay activity found on the application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(t.load(811, "kuaishou_interstitial", "811"));
        assertTrue(t.load(812, "kuaishou_interstitial_2", "812"));
        assertTrue(t.load(813, "kuaishou_reward", "813"));
        List<String> events = new ArrayList<>();
        List<Activity> relays = new ArrayList<>();
        for (int space : new int[]{811, 812}) {
            IPopupMaterial popup = t.manager.fetchPopupMaterial(space);
            popup.setOnMaterialClickListener(() -> events.add(space + " click"));
            popup.setOnMaterialCloseListener(() -> events.add(space + " close"));
            assertTrue(popup.showAsPopup());
            // showRelay follows each show at once, because started activities are read from a
            // queue in order and each intent must be taken before the next show.
            relays.add(showRelay(t, app));
        }
        IIncentiveMaterial reward = t.manager.fetchIncentiveMaterial(813);
        reward.setOnMaterialClickListener(() -> events.add("813 click"));
        reward.setOnMaterialCloseListener(() -> events.add("813 close"));
        reward.setIncentiveMaterialListener(new IncentiveMaterialListener() {
            @Override
            public void onRewarded(float amount, String name) {
                events.add("813 reward");
            }

            @Override
            public void onVideoComplete() {
                events.add("813 complete");
            }

            @Override
            public void onDismiss() {
                events.add("813 dismiss");
            }
        });
        assertTrue(reward.show(app));
        relays.add(showRelay(t, app));

        // The first interstitial type opens the video relay, the second the plain popup relay, and
        // the reward its incentive relay.
        assertEquals(List.of(KSRelayVideoPopupActivity.class, KSRelayPopupActivity.class, KSRelayIncentivePopupActivity.class),
                relays.stream().map(Object::getClass).collect(Collectors.toList()));
        // No "813 dismiss" is expected after the reward closes.
        assertEquals(List.of("811 click", "811 close", "812 click", "812 close",
                "813 complete", "813 reward", "813 click", "813 close"), events);
        assertEquals(3, t.count("shown"));
        assertEquals(3, t.count("click"));
        // Each relay is finishing once its ad closes.
        for (Activity relay : relays) assertTrue(relay.isFinishing());
    }

    /** Starts the relay the material asked for, then clicks and closes the ad it shows. */
    private static Activity showRelay(EngineTestSupport t, Application app) throws Exception {
        // getNextStartedActivity takes the oldest unread intent off the application's queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The relay class is looked up by name, so the activity built is the one the material
        // asked for.
        Class<? extends Activity> relay = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Only create() runs. Idling then lets the relay show its ad before the dialog is clicked
        // and closed.
        Activity activity = Robolectric.buildActivity(relay, intent).create().get();
        t.idle();
        t.clickDialogAd();
        t.closeDialog();
        return activity;
    }

    @Test
    public void splashShowsInAFragmentActivityAndRefusesAPlainOne() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        assertTrue(t.load(821, "kuaishou_splash", "821"));
        // A second space of the same type, kept for the plain Activity attempt below.
        assertTrue(t.load(822, "kuaishou_splash", "822"));
        List<String> events = new ArrayList<>();
        ISplashListener listener = EngineTestSupport.splashListener(events, "");
        t.manager.fetchSplashMaterial(821).showSplash(t.activity, container, listener);
        t.idle();
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        container.findViewWithTag("standin_skip").performClick();
        assertEquals(List.of("present", "click", "end"), events);
        assertEquals(1, t.count("shown"));
        assertEquals(1, t.count("click"));

        // In a plain Activity the show is refused. The listener's fourth event is "error", after
        // "present", "click" and "end" from the first splash.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        t.manager.fetchSplashMaterial(822).showSplash(plain, new FrameLayout(plain), listener);
        assertEquals("error", events.get(3));
        assertTrue(ShadowLog.getLogsForTag("mediation").stream().anyMatch(l -> l.msg.contains("can't show kuaishou splash")));
    }
}
