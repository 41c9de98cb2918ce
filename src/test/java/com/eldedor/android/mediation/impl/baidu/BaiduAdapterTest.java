/*
 * Loads each Baidu ad kind with t.load(space, type, placement), which returns whether it filled.
 * It then shows each ad with the host views the engine expects and checks listener calls and
 * tracked events, read back with t.count(name) and t.last(name). Clicks go either to the views the
 * adapter draws or to a dialog, through clickDialogAd and closeDialog. t.idle() runs the main
 * looper so impressions are reported before counts are read. The native test also builds Baidu's
 * AppActivity by hand, to check that the landing-page URL in its EXTRA_DATA is relayed as a
 * call_to_action event.
 */
package com.eldedor.android.mediation.impl.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.AppActivity;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.IncentiveMaterialListener;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.sdk.EngineTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every Baidu loader type loads, shows and reports through the engine, over the Baidu stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdapterTest {
    @Test
    public void nativeAndPortraitVideoShowClickAndRelayTheLandingPage() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        // Two spaces with their own types and placements. Each fetch below takes its material back
        // by space.
        assertTrue(t.load(701, "baidu_native", "2058622"));
        assertTrue(t.load(702, "baidu_native_portrait_video", "2058623"));
        List<String> clicks = new ArrayList<>();

        EmbeddedMaterialImpl feed = (EmbeddedMaterialImpl) t.manager.fetchEmbeddedMaterial(701);
        feed.setOnMaterialClickListener(() -> clicks.add("native"));
        TextView title = new TextView(t.activity);
        title.setText(feed.getTitle());
        // The title is registered for clicks and then passed for every view slot of
        // wrapMaterialView, and the returned wrapper is what goes on screen.
        feed.registerView(t.activity, title);
        container.addView(feed.wrapMaterialView(title, title, title, title, title, title));

        EmbeddedMaterialImpl video = (EmbeddedMaterialImpl) t.manager.fetchEmbeddedMaterial(702);
        video.setOnMaterialClickListener(() -> clicks.add("video"));
        FrameLayout videoAd = new FrameLayout(t.activity);
        // The portrait video supplies its own media view, which is used as the player slot. Its
        // first child takes the click below.
        ViewGroup player = (ViewGroup) video.getMedia(t.activity, true).getMediaView();
        videoAd.addView(player);
        container.addView(video.wrapMaterialView(videoAd, player, title, title, title, title));
        // Idling lets both ads report shown before the clicks.
        t.idle();

        title.performClick();
        player.getChildAt(0).performClick();
        assertEquals(List.of("native", "video"), clicks);
        assertEquals(2, t.count("shown"));
        assertEquals(2, t.count("click"));
        // last(name) reads the most recent event of that name, so after the video's click it names
        // 2058623. The latest shown record's adm is expected to contain that ad's title.
        assertEquals("2058623", t.last("click").get("placement"));
        assertTrue(((String) t.last("shown").get("adm")).contains("Ad 2058623"));

        // A landing page opens as Baidu's AppActivity with JSON in EXTRA_DATA. Creating it is
        // expected to relay the url as one call_to_action, credited to the last clicked placement,
        // 2058623.
        Intent page = new Intent(t.activity, AppActivity.class).putExtra("EXTRA_DATA", "{\"url\":\"http://lp/1\"}");
        Robolectric.buildActivity(AppActivity.class, page).create();
        assertEquals("http://lp/1", t.last("call_to_action").get("url"));
        assertEquals(1, t.count("call_to_action"));
        assertEquals("2058623", t.last("call_to_action").get("placement"));
        // An SDK page opened without EXTRA_DATA opens, with no call to action.
        Robolectric.buildActivity(AppActivity.class, new Intent(t.activity, AppActivity.class).putExtra("from", "sdk")).create();
        // The count stays at 1, so the second page added no event.
        assertEquals(1, t.count("call_to_action"));
    }

    @Test
    public void rewardRelaysClickCloseAndRewardAndTracksThem() {
        EngineTestSupport t = EngineTestSupport.start();
        t.container();
        assertTrue(t.load(703, "baidu_reward", "2058624"));
        IIncentiveMaterial reward = t.manager.fetchIncentiveMaterial(703);
        List<String> events = new ArrayList<>();
        reward.setOnMaterialClickListener(() -> events.add("click"));
        reward.setOnMaterialCloseListener(() -> events.add("close"));
        // The expected events put "complete" and "reward" before "click" and "close", and contain
        // no "dismiss".
        reward.setIncentiveMaterialListener(new IncentiveMaterialListener() {
            @Override
            public void onRewarded(float amount, String name) {
                events.add("reward");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        });
        // show takes the activity and returns true when it starts. Idling lets the video run
        // before the dialog is clicked and closed.
        assertTrue(reward.show(t.activity));
        t.idle();
        t.clickDialogAd();
        t.closeDialog();
        assertEquals(List.of("complete", "reward", "click", "close"), events);
        assertEquals(1, t.count("shown"));
        assertEquals(1, t.count("click"));
        // The click record carries the platform name and the space number.
        assertEquals("baidu", t.last("click").get("platform"));
        assertEquals(703, t.last("click").get("space"));
    }

    @Test
    public void interstitialsShowAndClose() {
        EngineTestSupport t = EngineTestSupport.start();
        t.container();
        assertTrue(t.load(704, "baidu_interstitial", "2058625"));
        assertTrue(t.load(705, "baidu_video_interstitial", "2058626"));
        int[] closes = new int[1];
        for (int space : new int[]{704, 705}) {
            IPopupMaterial popup = t.manager.fetchPopupMaterial(space);
            // One counter for both kinds, so two closes mean each interstitial closed once.
            popup.setOnMaterialCloseListener(() -> closes[0]++);
            // showAsPopup takes no activity. The support closes the dialog after idling.
            assertTrue(popup.showAsPopup());
            t.idle();
            t.closeDialog();
        }
        assertEquals(2, closes[0]);
        assertEquals(2, t.count("shown"));
    }

    @Test
    public void splashPresentsClicksAndSkips() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        assertTrue(t.load(706, "baidu_splash", "2058627"));
        List<String> events = new ArrayList<>();
        // splashListener adds each callback's name to the list after the prefix, here empty, so
        // the entries read "present", "click" and "end".
        t.manager.fetchSplashMaterial(706).showSplash(t.activity, container, EngineTestSupport.splashListener(events, ""));
        t.idle();
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // The skip view, found by its tag, ends the splash and gives "end".
        container.findViewWithTag("standin_skip").performClick();
        assertEquals(List.of("present", "click", "end"), events);
        assertEquals(1, t.count("shown"));
        assertEquals(1, t.count("click"));
    }

    @Test
    public void bannerAndNativeTemplateStripsShowAndClick() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        assertTrue(t.load(707, "baidu_banner", "2058628"));
        assertTrue(t.load(708, "baidu_native_template", "2058629"));
        List<ViewGroup> slots = new ArrayList<>();
        for (int space : new int[]{707, 708}) {
            // Each strip goes into its own slot through addStrip, so each has its own first child
            // to click.
            IStripMaterial strip = t.manager.fetchStripMaterial(space);
            FrameLayout slot = new FrameLayout(t.activity);
            container.addView(slot);
            assertTrue(strip.addStrip(slot));
            slots.add(slot);
        }
        t.idle();
        assertEquals(2, t.count("shown"));
        // The click on the second slot is credited to the native template's placement, 2058629.
        slots.get(1).getChildAt(0).performClick();
        assertEquals(1, t.count("click"));
        assertEquals("2058629", t.last("click").get("placement"));
    }
}
