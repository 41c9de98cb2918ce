/*
 * Loads Klevin interstitial, reward, splash and native materials through EngineTestSupport and
 * shows each in turn. Every listener writes into the shared events list, so one assertion checks
 * their order across all four kinds. The engine's tracked events are then counted: four shown and
 * two clicks, the last click from Klevin.
 */
package com.eldedor.android.mediation.impl.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IncentiveMaterialListener;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.sdk.EngineTestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Klevin interstitial, reward, splash and native through the engine. */
@RunWith(RobolectricTestRunner.class)
public class KlevinAdaptersTest {
    /**
     * Filled in call order by every listener in the test, the splash listener's entries carrying
     * the "splash " prefix.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void fourKindsLoadShowAndReport() {
        EngineTestSupport t = EngineTestSupport.start();
        // The placement "k30021", which isn't all digits, is expected not to load, while "30021"
        // does.
        assertFalse(t.load(800, "klevin_interstitial", "k30021"));
        assertTrue(t.load(801, "klevin_interstitial", "30021"));
        assertTrue(t.load(802, "klevin_reward", "30031"));
        assertTrue(t.load(803, "klevin_splash", "30015"));
        assertTrue(t.load(804, "klevin_native", "30041"));
        // The SDK shows its full-screen kinds on the activity resumed after its first load.
        FrameLayout container = t.container();

        IPopupMaterial popup = t.manager.fetchPopupMaterial(801);
        popup.setOnMaterialClickListener(() -> events.add("popup click"));
        popup.setOnMaterialCloseListener(() -> events.add("popup close"));
        assertTrue(popup.showAsPopup());
        // The popup is clicked and closed with no idle between show and click.
        t.clickDialogAd();
        t.closeDialog();

        IIncentiveMaterial reward = t.manager.fetchIncentiveMaterial(802);
        reward.setIncentiveMaterialListener(new IncentiveMaterialListener() {
            @Override public void onRewarded(float amount, String name) { events.add("rewarded"); }
            @Override public void onVideoComplete() { events.add("video complete"); }
            @Override public void onDismiss() { events.add("dismiss"); }
        });
        reward.setOnMaterialCloseListener(() -> events.add("reward close"));
        assertTrue(reward.show(t.activity));
        // The reward is only closed, yet its listener is expected to report "video complete" and
        // "rewarded" before "reward close".
        t.closeDialog();

        ISplashMaterial splash = t.manager.fetchSplashMaterial(803);
        splash.showSplash(t.activity, container, EngineTestSupport.splashListener(events, "splash "));
        // With no skip, idling the main looper for three seconds is expected to carry the splash
        // from "present" to "end".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        EmbeddedMaterialImpl nativeAd = (EmbeddedMaterialImpl) t.manager.fetchEmbeddedMaterial(804);
        nativeAd.setOnMaterialClickListener(() -> events.add("native click"));
        ViewGroup media = (ViewGroup) nativeAd.getMedia(t.activity, true).getMediaView();
        container.addView(media);
        // The media view is in the container before wrapping, and only the container and media
        // slots are passed.
        nativeAd.wrapMaterialView(container, null, null, media, null, null);
        t.idle();
        // This click and the popup's are the two clicks counted below.
        media.getChildAt(0).performClick();

        assertEquals(Arrays.asList("popup click", "popup close", "video complete", "rewarded", "reward close",
                "splash present", "splash end", "native click"), events);
        assertEquals(4, t.count("shown"));
        assertEquals(2, t.count("click"));
        assertEquals("klevin", t.last("click").get("platform"));
    }
}
