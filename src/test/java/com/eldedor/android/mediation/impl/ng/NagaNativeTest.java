/*
 * Loads a Naga native ad into space 901 through the engine, attaches its media view, registers and
 * wraps a title view, then clicks the title and checks that the click listener and the host's
 * shown and click records each fire once. A second load into space 902 is driven only through the
 * impression and call-to-action calls, and must add one more shown record.
 */
package com.eldedor.android.mediation.impl.ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.sdk.EngineTestSupport;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Naga native through the engine, rendered and without a rendered view. */
@RunWith(RobolectricTestRunner.class)
public class NagaNativeTest {

    @Test
    public void nativeLoadsShowsAndReports() {
        EngineTestSupport t = EngineTestSupport.start();
        FrameLayout container = t.container();
        assertTrue(t.load(901, "naga_native", "41020"));
        EmbeddedMaterialImpl ad = (EmbeddedMaterialImpl) t.manager.fetchEmbeddedMaterial(901);
        assertEquals(0.20, ad.getEcpm(), 1e-9);
        // A one-element array lets the lambda count clicks, since a lambda can capture only
        // effectively final locals.
        int[] clicks = {0};
        ad.setOnMaterialClickListener(() -> clicks[0]++);
        ad.setSSPExtras(new HashMap<>());
        ISSPMedia media = ad.getMedia(t.activity, true);
        container.addView(media.getMediaView());
        media.loadMedia();
        View title = new TextView(t.activity);
        container.addView(title);
        ad.registerView(t.activity, title);
        ad.wrapMaterialView(container, title, null, null, null, null);
        title.performClick();
        assertEquals(1, clicks[0]);
        // Registering and wrapping the same ad must still give a single shown record.
        assertEquals(1, t.count("shown"));
        assertEquals(1, t.count("click"));
        assertEquals("naga", t.last("click").get("platform"));

        // The icon and zhuiguang ads use the ad without a rendered view.
        assertTrue(t.load(902, "naga_native", "41021"));
        IEmbeddedMaterial icon = t.manager.fetchEmbeddedMaterial(902);
        icon.onImpressionForCallToAction(new View(RuntimeEnvironment.getApplication()));
        assertTrue(icon.callToAction(new View(RuntimeEnvironment.getApplication())));
        // t.count spans every record of the engine session, so the 902 ad's impression makes the
        // total two.
        assertEquals(2, t.count("shown"));
    }
}
