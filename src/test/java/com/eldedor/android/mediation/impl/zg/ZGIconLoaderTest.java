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
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK;
import com.eldedor.android.mediation.sdk.EngineTestSupport;
import com.eldedor.android.mediation.tracking.Adm;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** Job A7: the zg_icon space fills from the records of clicked app ads, through each pipeline. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZGIconLoaderTest {
    private static final int SPACE = 901;
    private final Application app = RuntimeEnvironment.getApplication();
    private EngineTestSupport t;

    @Before
    public void setUp() {
        t = EngineTestSupport.start();
    }

    /** What every network's material does when an app ad is clicked. */
    private void clickAppAd(String pkg) {
        Adm adm = new Adm.Builder().app(pkg).title("App " + pkg).icon("http://127.0.0.1/" + pkg + ".png").build();
        Repository.getZGApi().trackAppAd(SPACE, 0, 7, "1", 0, 0, null, null, adm, null, true, -1);
    }

    private IEmbeddedMaterial load(String placement) {
        return t.load(SPACE, "zg_icon", placement) ? t.manager.fetchEmbeddedMaterial(SPACE) : null;
    }

    @Test
    public void installedNotOpenedThenOpenedOnConfiguredDays() throws Exception {
        EzalterClient.getInstance().setRemoteParams(new JSONObject().put("zg_icon_9001", "{\"activate_days\":[3]}"));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        String pkg = "com.example.installed";
        clickAppAd(pkg);
        long now = System.currentTimeMillis();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.firstInstallTime = now - 3 * DateUtils.DAY_IN_MILLIS;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null)));
        t.idle();

        IEmbeddedMaterial m = load("9001");
        assertEquals("App " + pkg, m.getTitle());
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

    @Test
    public void noRecordsFailsThenDownloadedNotInstalledFills() throws Exception {
        assertEquals(null, load("9002"));
        assertEquals(ZGIconLoader.LoadError.NO_FILL.getCode(), t.manager.getMaterialErrorCode(SPACE).errorCode);

        String pkg = "com.example.downloaded";
        clickAppAd(pkg);
        File apk = File.createTempFile("app", ".apk");
        // What the networks' download listeners report.
        ZGSDK.onApkDownloaded(pkg, apk.getPath());
        // Robolectric's Android clock starts on 1970-01-01, the day of installTime 0; a day on, the
        // loader's "not installed today" holds as on a device.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        IEmbeddedMaterial m = load("9002");
        assertEquals(pkg, m.getDescription());

        m.onImpressionForCallToAction(new View(app));
        assertTrue(m.callToAction(new View(app)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), started.getData());
        assertEquals(1, t.count("shown"));
        assertEquals(1, t.count("click"));
    }
}
