package com.eldedor.android.mediation.impl.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.IncentiveMaterialListener;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.sdk.EngineTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The ten toutiao loader types through the engine: load, show, and the events they report. */
@RunWith(RobolectricTestRunner.class)
public class TTAdapterTest {

    @Test
    public void initializeReturnsOnceTheSdkIsStarted() throws Exception {
        TTPlatform platform = new TTPlatform();
        // initialize needs the app id that checkInitConfig sets first.
        platform.checkInitConfig(RuntimeEnvironment.getApplication(), new JSONObject().put("app_id", "tt0001"), null);
        // Clears the static prefs so that only initialize can set them again for the check below.
        TTPlatform.prefs = null;
        boolean[] startedOnReturn = new boolean[1];
        // initialize runs on a worker thread while this thread keeps running the main looper, so
        // work it posts to the main thread can complete before it returns.
        Thread worker = new Thread(() -> {
            platform.initialize(RuntimeEnvironment.getApplication(), null);
            startedOnReturn[0] = TTPlatform.prefs != null;
        });
        worker.start();
        // Pumps the main looper until the worker ends; the worker's result is read only after it
        // has finished.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(startedOnReturn[0]);
    }

    @Test
    public void popupTypesShowOnTheActivityAndReportShownClickClose() {
        EngineTestSupport t = EngineTestSupport.start();
        t.container();
        String[] types = {"toutiao_popup", "toutiao_popup_2"};
        for (int i = 0; i < types.length; i++) {
            // Gives placements "1125" and "2125", and both are expected to report an ecpm of 1.25.
            String placement = (i + 1) + "125";
            assertTrue(t.load(601 + i, types[i], placement));
            IPopupMaterial m = t.manager.fetchPopupMaterial(601 + i);
            // events[0] counts clicks and events[1] closes; the array is fresh for each type, so
            // each must end at one.
            int[] events = new int[2];
            m.setOnMaterialClickListener(() -> events[0]++);
            m.setOnMaterialCloseListener(() -> events[1]++);
            assertTrue(m.showAsPopup());
            t.idle();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            clickAd(dialog, placement);
            dialog.findViewWithTag("standin_close").performClick();
            t.idle();
            // Host records accumulate over the loop, so the type at index i expects i + 1 of each.
            assertEquals(i + 1, t.count("shown"));
            // The boxed Double 1.25 is compared with equals, so the record must hold a Double, not
            // a Float.
            assertEquals(1.25, t.last("shown").get("ecpm"));
            assertEquals(i + 1, t.count("click"));
            assertEquals(1, events[0]);
            assertEquals(1, events[1]);
        }
    }

    /**
     * container() is not called here, so no activity has been made to show the ad on.
     */
    @Test
    public void fullScreenVideoWithNoActivityInFrontShowsOnTheRelayUntilClosed() {
        EngineTestSupport t = EngineTestSupport.start();
        assertTrue(t.load(611, "toutiao_popup", "611"));
        IPopupMaterial m = t.manager.fetchPopupMaterial(611);
        int[] closed = new int[1];
        m.setOnMaterialCloseListener(() -> closed[0]++);
        assertTrue(m.showAsPopup());
        // The popup's show started an activity; building it from that intent plays the part of the
        // system launching it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity relay = Robolectric.buildActivity(TTRelayVideoPopupActivity.class, intent).setup().get();
        t.idle();
        assertEquals(1, t.count("shown"));
        // The relay must stay open while the ad is on screen.
        assertFalse(relay.isFinishing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("standin_close").performClick();
        t.idle();
        assertEquals(1, closed[0]);
        // Closing the ad finishes the relay.
        assertTrue(relay.isFinishing());
    }

    @Test
    public void stripTypesAddTheExpressViewAndReportShownClick() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        String[] types = {"toutiao_strip", "toutiao_strip_2", "toutiao_strip_3"};
        for (int i = 0; i < types.length; i++) {
            String placement = "62" + i;
            assertTrue(t.load(621 + i, types[i], placement));
            IStripMaterial m = t.manager.fetchStripMaterial(621 + i);
            // Strips pile up in the container, but clickAd matches only the current placement's
            // text ("Ad 620", "Ad 621", "Ad 622"), so earlier strips are not clicked.
            assertTrue(m.addStrip(container));
            t.idle();
            clickAd(container, placement);
            assertEquals(i + 1, t.count("shown"));
            assertEquals(i + 1, t.count("click"));
        }
    }

    @Test
    public void embeddedAndDrawTypesRegisterTheHostViewAndReportShownClick() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        String[] types = {"toutiao_embedded", "toutiao_embedded_2", "toutiao_draw"};
        for (int i = 0; i < types.length; i++) {
            assertTrue(t.load(631 + i, types[i], "63" + i));
            EmbeddedMaterialImpl m = (EmbeddedMaterialImpl) t.manager.fetchEmbeddedMaterial(631 + i);
            FrameLayout item = new FrameLayout(t.activity);
            TextView title = new TextView(t.activity);
            title.setText(m.getTitle());
            item.addView(title);
            m.registerView(t.activity, title);
            ISSPMedia media = m.getMedia(t.activity, true);
            // Only toutiao_embedded_2 gives no media view.
            assertEquals(types[i].equals("toutiao_embedded_2"), media == null);
            if (media != null) {
                item.addView(media.getMediaView());
            }
            container.removeAllViews();
            // The wrapped item replaces the previous type's view in the container.
            container.addView(m.wrapMaterialView(item, title, null, null, null, null));
            t.idle();
            title.performClick();
            assertEquals(i + 1, t.count("shown"));
            assertEquals(i + 1, t.count("click"));
        }
    }

    @Test
    public void splashShowsInTheContainerAndReportsPresentClickSkip() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        assertTrue(t.load(641, "toutiao_splash", "641"));
        ISplashMaterial m = t.manager.fetchSplashMaterial(641);
        List<String> heard = new ArrayList<>();
        // An empty prefix makes the events the bare names.
        m.showSplash(t.activity, container, EngineTestSupport.splashListener(heard, ""));
        t.idle();
        clickAd(container, "641");
        container.findViewWithTag("standin_skip").performClick();
        // No error is heard, and the skip control ends the splash.
        assertEquals(List.of("present", "click", "end"), heard);
        assertEquals(1, t.count("shown"));
        assertEquals(1, t.count("click"));
    }

    @Test
    public void incentiveShowsAndReportsShownRewardClickClose() {
        EngineTestSupport t = EngineTestSupport.start();
        t.container();
        assertTrue(t.load(651, "toutiao_incentive", "651"));
        IIncentiveMaterial m = t.manager.fetchIncentiveMaterial(651);
        List<String> heard = new ArrayList<>();
        m.setOnMaterialCloseListener(() -> heard.add("close"));
        m.setIncentiveMaterialListener(new IncentiveMaterialListener() {
            @Override
            public void onRewarded(float amount, String name) {
                heard.add("reward");
            }

            @Override
            public void onVideoComplete() {
                heard.add("complete");
            }

            @Override
            public void onDismiss() {
                heard.add("dismiss");
            }
        });
        assertTrue(m.show(t.activity));
        t.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickAd(dialog, "651");
        dialog.findViewWithTag("standin_close").performClick();
        t.idle();
        // Complete comes before reward and both before the close; dismiss is never heard, and
        // clicks are not listened for here.
        assertEquals(List.of("complete", "reward", "close"), heard);
        assertEquals(1, t.count("shown"));
        assertEquals(1, t.count("click"));
    }

    @Test
    public void anSdkErrorFailsTheLoadAndIsRecorded() {
        EngineTestSupport t = EngineTestSupport.start();
        // An empty placement makes the load end in onFailed.
        assertFalse(t.load(661, "toutiao_incentive", ""));
        // The failure leaves exactly one record under this event name.
        assertEquals(1, t.count("TT_ERROR_CODE_HDS"));
    }

    /** Clicks the stand-in ad's box, the view showing its title. */
    private static void clickAd(View root, String placement) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case; the first
        // match is clicked, and get(0) throws if none is found.
        root.findViewsWithText(found, "Ad " + placement, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
