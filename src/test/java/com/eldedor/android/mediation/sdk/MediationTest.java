package com.eldedor.android.mediation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The engine through new Mediation() and its manager, over the Baidu adapter and stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    @Test
    public void aBadInitEntryIsLeftOutAndConfigsOutliveARestart() throws Exception {
        // The kuaishou entry is empty, so kuaishou_native has no loader and fails with
        // ERROR_NO_LOADER.
        EngineTestSupport t = EngineTestSupport.start(new JSONObject("{\"baidu\":{\"app_id\":\"bd1\"},\"kuaishou\":{}}"));
        assertFalse(t.load(801, "kuaishou_native", "90001"));
        assertEquals(MediationManager.ERROR_NO_LOADER, t.manager.getMaterialErrorCode(801).errorCode);
        assertTrue(t.load(802, "baidu_native", "2058622"));

        // A second engine from the shipped asset; space 802 gets no config on it, yet its request
        // still caches.
        EngineTestSupport restarted = EngineTestSupport.start();
        restarted.manager.requestMaterial(802, null, null);
        restarted.idle();
        assertTrue(restarted.manager.hasCache(802));
    }

    @Test
    public void theHighestPriceWinsAndIsCachedUntilFetchedOrExpired() {
        EngineTestSupport t = EngineTestSupport.start();
        assertTrue(t.load(803, EngineTestSupport.config("baidu_native", "2058100", "baidu_native", "2058250")));
        List<String> bids = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduStandIn")) if (item.msg.contains("bidding")) bids.add(item.msg);
        assertEquals(List.of("native 2058250 biddingSuccess 250.0", "native 2058100 biddingFail 203"), bids);

        IEmbeddedMaterial best = t.manager.fetchEmbeddedMaterial(803);
        assertEquals("2058250", best.getPlacement());
        // Fetching takes the material out of the space's cache.
        assertFalse(t.manager.hasCache(803));
        // A deposited material can be withdrawn once under its key, and the second withdrawal
        // gives null.
        t.manager.depositMaterial(9L, best);
        assertSame(best, t.manager.withDrawMaterial(9L));
        assertNull(t.manager.withDrawMaterial(9L));

        // Auto-caching refills the space after each fetch, so it has a cache again after the fetch
        // below.
        t.manager.startAutoCache(803);
        t.idle();
        t.manager.fetchEmbeddedMaterial(803);
        t.idle();
        assertTrue(t.manager.hasCache(803));
        // Advancing the looper clock by 31 minutes expires the cached material.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertFalse(t.manager.hasCache(803));

        // The placement "none" fails the load, with error code 400.
        assertFalse(t.load(804, "baidu_native", "none"));
        assertEquals(400, t.manager.getMaterialErrorCode(804).errorCode);
    }
}
