package com.eldedor.android.mediation.impl.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.IncentiveMaterialListener;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.sdk.EngineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TencentAdapterTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty buffer.
     */
    private final StringBuilder heard = new StringBuilder();

    private void listen(IMaterial m) {
        m.setOnMaterialClickListener(() -> heard.append("click;"));
        m.setOnMaterialCloseListener(() -> heard.append("close;"));
    }

    @Test
    public void incentiveAndPopupsShowAndReportClickCloseAndReward() {
        EngineTestSupport t = EngineTestSupport.start();
        t.container();
        // A load with an empty placement must end in onFailed, and it adds no shown or click
        // record.
        assertFalse(t.load(800, "tencent_popup", ""));
        assertTrue(t.load(801, "tencent_incentive", "80125"));
        IIncentiveMaterial reward = t.manager.fetchIncentiveMaterial(801);
        assertEquals(1.25, reward.getEcpm(), 1e-9);
        listen(reward);
        reward.setIncentiveMaterialListener(new IncentiveMaterialListener() {
            @Override public void onRewarded(float amount, String name) { heard.append("reward;"); }
            @Override public void onVideoComplete() { heard.append("complete;"); }
            @Override public void onDismiss() { heard.append("dismiss;"); }
        });
        assertTrue(reward.show(t.activity));
        clickAndClose(t);
        // Both popup types reuse space 802; each load replaces the space's config before
        // requesting it.
        for (String type : new String[]{"tencent_popup", "tencent_popup_2"}) {
            assertTrue(t.load(802, type, "802"));
            IPopupMaterial popup = t.manager.fetchPopupMaterial(802);
            listen(popup);
            assertTrue(popup.showAsPopup());
            clickAndClose(t);
        }
        // The incentive's complete and reward arrive before its click and close, and dismiss is
        // never heard.
        assertEquals("complete;reward;click;close;click;close;click;close;", heard.toString());
        // One shown record per shown ad: the incentive plus the two popups.
        assertEquals(3, t.count("shown"));
        assertEquals(3, t.count("click"));
    }

    /** Clicks the ad's box in the full-screen dialog, then its close control. */
    private static void clickAndClose(EngineTestSupport t) {
        // Lets the dialog posted by the earlier show appear before it is looked up.
        t.idle();
        // The ad box is the second child of the close control's parent.
        View close = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("standin_close");
        ((ViewGroup) close.getParent()).getChildAt(1).performClick();
        close.performClick();
        t.idle();
    }

    @Test
    public void stripsAndEmbeddedShowAndReportClicks() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        for (String type : new String[]{"tencent_strip", "tencent_strip_2", "tencent_strip_3"}) {
            assertTrue(t.load(803, type, "803"));
            IStripMaterial strip = t.manager.fetchStripMaterial(803);
            listen(strip);
            // Clearing the container keeps the newly added strip at child 0, which the click below
            // relies on.
            container.removeAllViews();
            assertTrue(strip.addStrip(container));
            t.idle();
            ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        }
        assertTrue(t.load(804, "tencent_embedded", "804"));
        EmbeddedMaterialImpl m = (EmbeddedMaterialImpl) t.manager.fetchEmbeddedMaterial(804);
        listen(m);
        // Takes the activity's observer count before the ad is registered, as the baseline checked
        // after destroy.
        LifecycleRegistry lifecycle = (LifecycleRegistry) t.activity.getLifecycle();
        int observers = lifecycle.getObserverCount();
        TextView title = new TextView(t.activity);
        title.setText(m.getTitle());
        m.registerView(t.activity, title);
        container.removeAllViews();
        // The title is both the wrapped view and the view registered for clicks.
        container.addView(m.wrapMaterialView(title, title, null, null, null, null));
        t.idle();
        title.performClick();
        // Three strips and the embedded ad each give one click, and none of them reports a close.
        assertEquals("click;click;click;click;", heard.toString());
        assertEquals(4, t.count("shown"));
        assertEquals(4, t.count("click"));
        // The last click record carries the embedded ad's placement.
        assertEquals("804", t.last("click").get("placement"));
        // A destroyed ad no longer follows the activity it was shown in.
        m.destroy();
        assertEquals(observers, lifecycle.getObserverCount());
    }

    @Test
    public void splashShowsAndEndsOnSkip() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        assertTrue(t.load(806, "tencent_splash", "806"));
        ISplashMaterial splash = t.manager.fetchSplashMaterial(806);
        listen(splash);
        splash.showSplash(t.activity, container, new ISplashListener() {
            @Override public void onPresent() { heard.append("present;"); }
            @Override public void onClick() { heard.append("splash click;"); }
            @Override public void onError() { heard.append("error;"); }
            @Override public void onSkipOrFinish() { heard.append("end;"); }
        });
        t.idle();
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        container.findViewWithTag("standin_skip").performClick();
        // The material's click listener is heard before the splash listener's onClick, and the
        // skip gives only onSkipOrFinish, with no close.
        assertEquals("present;click;splash click;end;", heard.toString());
        assertEquals(1, t.count("shown"));
        assertEquals(1, t.count("click"));
    }
}
