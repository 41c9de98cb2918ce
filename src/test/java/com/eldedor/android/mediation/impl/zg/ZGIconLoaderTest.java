/*
 * Checks how the zg_icon space fills from clicked app ads. With no record the load fails with
 * NO_FILL. After a Naga app ad is clicked and its package is installed three days earlier, the
 * space yields an ad whose title is the Naga ad's and whose description is the package. When usage
 * stats show the app was used, the next load fails with NO_FILL_CLEANED and the one after offers
 * it again, under the activate_days set in remote params.
 */
package com.eldedor.android.mediation.impl.zg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.text.format.DateUtils;
import android.view.View;

import com.daltedex.ezalter.EzalterClient;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.sdk.EngineTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** The zg_icon space fills from the records of clicked app ads. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZGIconLoaderTest {
    private static final int SPACE = 901;
    private final Application app = RuntimeEnvironment.getApplication();
    private EngineTestSupport t;

    /**
     * Each test gets a freshly started engine.
     */
    @Before
    public void setUp() {
        t = EngineTestSupport.start();
    }

    /** A Naga app ad (its placement's last digit 9) clicked where it is shown; gives its app's package. */
    private String clickAppAd() {
        // Uses its own space, 902, apart from SPACE.
        assertTrue(t.load(902, "naga_native", "41029"));
        EmbeddedMaterialImpl ad = (EmbeddedMaterialImpl) t.manager.fetchEmbeddedMaterial(902);
        View view = new View(app);
        // Registered on a bare View with the application context, so no activity is involved in
        // the click.
        ad.registerView(app, view);
        view.performClick();
        // Runs the main looper so the click's effects are processed before the package is read.
        t.idle();
        return ad.getPkgName();
    }

    private IEmbeddedMaterial load(String placement) {
        // Null stands for a failed load; the reason is then read from getMaterialErrorCode.
        return t.load(SPACE, "zg_icon", placement) ? t.manager.fetchEmbeddedMaterial(SPACE) : null;
    }

    @Test
    public void noRecordFailsThenInstalledNotOpenedThenOpenedOnConfiguredDays() throws Exception {
        // Sets activate_days to [3] in the remote params, under a key that carries the placement
        // loaded below.
        EzalterClient.getInstance().setRemoteParams(new JSONObject().put("zg_icon_9001", "{\"activate_days\":[3]}"));
        // Grants this app the usage-stats op, so the system's usage records can be read.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertEquals(null, load("9001"));
        assertEquals(ZGIconLoader.LoadError.NO_FILL.getCode(), t.manager.getMaterialErrorCode(SPACE).errorCode);
        String pkg = clickAppAd();
        long now = System.currentTimeMillis();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Installed three days ago, matching the single configured activate day.
        info.firstInstallTime = now - 3 * DateUtils.DAY_IN_MILLIS;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The package-added broadcast is delivered by the idle below, before the next load.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null)));
        t.idle();

        IEmbeddedMaterial m = load("9001");
        assertEquals("Ad 41029", m.getTitle());
        assertEquals(pkg, m.getDescription());

        // The system reports the app used two days ago: the next load cleans the record ...
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 3 * DateUtils.DAY_IN_MILLIS).setLastTimeStamp(now)
                        .setLastTimeUsed(now - 2 * DateUtils.DAY_IN_MILLIS).build());
        assertEquals(null, load("9001"));
        assertEquals(ZGIconLoader.LoadError.NO_FILL_CLEANED.getCode(), t.manager.getMaterialErrorCode(SPACE).errorCode);
        // ... and offers it again as opened on day 3 after its activation.
        assertEquals(pkg, load("9001").getDescription());
    }
}
