/*
 * Drives UnityAdHelper's static calls the way a game makes them, then checks the views, listener
 * events and tracked records that result. Each call loads an ad space and waits on the main looper
 * with idleUntil, until bbase.carrack() reports a cache or a listener fires, before it shows
 * anything in the test activity. Each test gets a new BBaseTestSupport from setUp. Its activity
 * hosts banners and native ads, and records(path) returns the events logged under a path such as
 * /HDS/AD_SHOWN. A native ad is found again through the unique id passed to showNativeAd, which
 * becomes the ad view's tag. Every show needs a finished load first, because the assertions after
 * it read the shown view straight away.
 */
package com.daltedex.business.func.carrack;

import static com.android.utils.carrack.sdk.CarrackTestSupport.idleUntil;
import static com.daltedex.business.BBaseTestSupport.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.business.BBaseTestSupport;
import com.daltedex.business.BBaseTestSupport.Heard;
import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.daltedex.business.utils.Utils;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.compat.MaterialViewCompat;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The ad layer's calls for Unity, as the game makes them, over the config server's spaces. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdHelperTest {
    /**
     * Support object for the current test, set in setUp. Its activity is the host passed to every
     * show call, and its records back the tracking checks.
     */
    private BBaseTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = BBaseTestSupport.start();
    }

    /**
     * Starts a native load for the space and blocks until the carrack cache holds an ad, so a
     * showNativeAd right after it has something to show. No listener is given here, unlike in b6.
     */
    private void loadNative(int space) {
        UnityAdHelper.loadNativeAd(space);
        idleUntil(() -> bbase.carrack().hasCache(space));
    }

    /** The ad view that the helper added to the activity's content under the id. */
    private View shown(String uniqueId) {
        // findViewWithTag searches the whole content tree and returns null once the ad view has
        // been removed, which is how the tests check hide and close.
        return t.activity.findViewById(android.R.id.content).findViewWithTag(uniqueId);
    }

    @Test
    public void b5_bannerAtTopThenAtBottomWithAHeightThenRemoved() throws Exception {
        // The second show reuses the container that the first one left on screen.
        for (int position : new int[]{0, 1}) {
            // Each round loads and waits for the cache again before it shows, so both rounds have
            // an ad for space 884022.
            UnityAdHelper.loadBannerAd(884022);
            idleUntil(() -> bbase.carrack().hasCache(884022));
            // Position 0 is expected to give gravity TOP and 1 to give BOTTOM. The 60 is in dp and
            // should come back as dp2px(activity, 60) pixels on the container's height.
            UnityAdHelper.showBannerAd(884022, t.activity, position, 60, null, new HashMap<>());

            FrameLayout banner = t.activity.findViewById(R.id.layout_ctad_banner_container);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            assertEquals(position == 0 ? Gravity.TOP : Gravity.BOTTOM, params.gravity);
            assertEquals(Utils.dp2px(t.activity, 60), params.height);
            assertTrue(banner.getChildCount() > 0);
        }
        // Removing takes the whole container out of the activity. The two AD_SHOWN records are one
        // per round, and the second one names space 884022.
        UnityAdHelper.removeBannerAd(t.activity);
        assertNull(t.activity.findViewById(R.id.layout_ctad_banner_container));
        assertEquals(2, records("/HDS/AD_SHOWN").size());
        assertEquals(884022, records("/HDS/AD_SHOWN").get(1).getInt("ad_space"));
    }

    @Test
    public void b6_nativeAdInAGameLayoutOnlyWhileItsViewIsShown() throws Exception {
        Heard heard = new Heard();
        // The listener overload of the load, so the wait is on its "loaded" event rather than on
        // the cache.
        UnityAdHelper.loadNativeAd(884020, heard);
        idleUntil(() -> heard.events.contains("loaded"));
        // This show comes before onNativeAdViewShown for "slot", and the expected event list has
        // it report "failed 5" and show nothing. The game must announce the view first.
        UnityAdHelper.showNativeAd("slot", 884020, t.activity, "layout_infoflow_bigimage", 0, 200, 0, 0, heard, new HashMap<>());
        UnityAdHelper.onNativeAdViewShown("slot");
        // A layout name that doesn't exist is expected to report "failed 4" and add no view.
        UnityAdHelper.showNativeAd("slot", 884020, t.activity, "layout_no_such", 0, 200, 0, 0, heard, new HashMap<>());
        // This third call is the only one of the three with the view announced and a known layout,
        // so it gives "shown".
        UnityAdHelper.showNativeAd("slot", 884020, t.activity, "layout_infoflow_bigimage", 0, 200, 0, 0, heard, new HashMap<>());

        View ad = shown("slot");
        // The placement is read from the show record, so the title check doesn't fix which
        // placement the space served.
        String placement = records("/HDS/AD_SHOWN").get(0).getString("placement");
        assertEquals("Ad " + placement, ((TextView) ad.findViewById(R.id.title)).getText().toString());
        // The stand-in networks give no app details, so the compliance block is hidden.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_compliance).getVisibility());
        // The call-to-action click gives "click" to the listener and an AD_CLICK record with the
        // same placement as the show.
        ad.findViewById(R.id.cta).performClick();
        // Hiding removes the view and clears the announced state, so the last show call reports
        // "failed 5" again, as the final expected event.
        UnityAdHelper.onNativeAdViewHidden("slot", t.activity);
        assertNull(shown("slot"));
        UnityAdHelper.showNativeAd("slot", 884020, t.activity, "layout_infoflow_bigimage", 0, 200, 0, 0, heard, new HashMap<>());

        assertEquals(List.of("loaded", "failed 5", "failed 4", "shown", "click", "failed 5"), heard.events);
        assertEquals(placement, records("/HDS/AD_CLICK").get(0).getString("placement"));
    }

    @Test
    public void b7_nativeAdInTheCardTemplateWithBorderAndCornersThenInANamedTemplate() throws Exception {
        Heard heard = new Heard();
        // Here the view is announced before the load, where b6 announced it after. Both orders
        // work as long as the announcement comes before the show.
        UnityAdHelper.onNativeAdViewShown("card");
        loadNative(884020);
        // The 12 is expected back as the root's left padding and the 20 as the CardView's corner
        // radius, and the named background is set on the root. The "default" template is used.
        UnityAdHelper.showNativeAd("card", 884020, t.activity, 0, 0, 640, 360, "default", heard,
                "infoflow_leftimage_bg", 12, 20, new HashMap<>());

        View root = shown("card");
        assertEquals(12, root.getPaddingLeft());
        assertNotNull(root.getBackground());
        assertEquals(20f, ((CardView) root.findViewById(R.id.card_view)).getRadius(), 0f);
        ViewGroup container = root.findViewById(R.id.layout_ctad_native_container);
        // The default template wraps the ad in BBaseMaterialViewCompat, while the named layout
        // later gets a plain MaterialViewCompat.
        assertTrue(container instanceof BBaseMaterialViewCompat);
        assertEquals(View.GONE, container.findViewById(R.id.ad_compliance).getVisibility());
        // The ad takes the height that the caller's 640 by 360 gives its width; its call to action keeps room.
        View ad = (View) container.findViewById(R.id.title).getParent();
        View cta = container.findViewById(R.id.cta);
        // The ad's height follows the 640 by 360 ratio of its laid-out width. For example, a width
        // of 320 px needs a height of round(320 * 360 / 640f) = 180.
        idleUntil(() -> ad.getWidth() > 0 && ad.getHeight() == Math.round(ad.getWidth() * 360 / 640f) && cta.getHeight() > 0);
        // The close view takes the ad off the screen and reports "close" to the listener.
        container.findViewById(R.id.close).performClick();
        assertNull(shown("card"));

        // The second show gets a fresh load, as every show in these tests follows its own load.
        loadNative(884020);
        // The width and height are 0 and a layout name replaces "default" and the drawable, border
        // and radius arguments. The root's padding is then 10 dp instead of a caller's value.
        UnityAdHelper.showNativeAd("card", 884020, t.activity, 0, 0, 0, 0, "layout_infoflow_leftimage", heard, new HashMap<>());
        root = shown("card");
        assertEquals(Utils.dp2px(t.activity, 10), root.getPaddingLeft());
        container = root.findViewById(R.id.layout_ctad_native_container);
        assertFalse(container instanceof BBaseMaterialViewCompat);
        assertTrue(container instanceof MaterialViewCompat);
        // The left image of the named layout, not the default template's full-width media.
        assertEquals(Utils.dp2px(t.activity, 120), container.findViewById(R.id.banner).getLayoutParams().width);
        container.findViewById(R.id.close).performClick();
        assertNull(shown("card"));

        assertEquals(List.of("shown", "close", "shown", "close"), heard.events);
        // The listener hears both closes, but only one AD_CLOSE record is expected across the two.
        assertEquals(1, records("/HDS/AD_CLOSE").size());
    }

    @Test
    public void b8_nativeAdInTheCarrierActivityClosedByItsCloseView() throws Exception {
        Heard heard = new Heard();
        loadNative(884020);
        // The popup variant doesn't draw in the game's activity. It starts
        // MaterialCarrierActivity, so the intent is taken from the shadow and the activity is
        // built here, because Robolectric doesn't launch started activities itself.
        UnityAdHelper.showNativeAdByPopup(884020, t.activity, "layout_infoflow_popup", heard, new HashMap<>());
        Intent intent = shadowOf(t.activity).getNextStartedActivity();
        Activity carrier = Robolectric.buildActivity(MaterialCarrierActivity.class, intent).setup().get();

        assertNotNull(carrier.findViewById(R.id.title));
        // Back is expected to be ignored. The carrier finishes only through its close view.
        carrier.onBackPressed();
        assertFalse(carrier.isFinishing());
        carrier.findViewById(R.id.close).performClick();
        assertTrue(carrier.isFinishing());
        assertEquals(List.of("shown", "close"), heard.events);
        assertEquals(884020, records("/HDS/AD_SHOWN").get(0).getInt("ad_space"));
    }

    /** The Naga app ad of space 884026 (placement 41029) shown in a game layout. */
    private View showAppAd() {
        // Announces, loads and shows with a null listener, so callers can check only views and
        // records.
        UnityAdHelper.onNativeAdViewShown("app");
        loadNative(884026);
        UnityAdHelper.showNativeAd("app", 884026, t.activity, "layout_infoflow_bigimage", 0, 200, 0, 0, null, new HashMap<>());
        return shown("app");
    }

    @Test
    public void b9_permissionListFromAnAppAdsComplianceBlock() {
        View ad = showAppAd();
        // Unlike the ads in b6 and b7, this app ad carries app details, so its compliance block is
        // visible and shows a developer line.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_compliance).getVisibility());
        assertEquals("Developer of 41029", ((TextView) ad.findViewById(R.id.ad_compliance_developer)).getText().toString());
        // The permission view opens a DialogFragment tagged "AdPermission" through the platform
        // fragment manager. The fragment is committed asynchronously, hence the wait.
        ad.findViewById(R.id.ad_compliance_permission).performClick();
        idleUntil(() -> t.activity.getFragmentManager().findFragmentByTag("AdPermission") != null);
        DialogFragment dialog = (DialogFragment) t.activity.getFragmentManager().findFragmentByTag("AdPermission");
        RecyclerView list = dialog.getView().findViewById(R.id.rv_permission);
        // The RecyclerView lays out its rows after the dialog's view exists, so the wait lasts
        // until both rows are present.
        idleUntil(() -> list.getChildCount() == 2);

        // A set is used because the test doesn't fix the order of the two rows. Each entry joins a
        // title and a description with ": ".
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            View item = list.getChildAt(i);
            listed.add(((TextView) item.findViewById(R.id.tv_title)).getText() + ": "
                    + ((TextView) item.findViewById(R.id.tv_description)).getText());
        }
        assertEquals(Set.of("·Storage: Keeps the files of 41029", "·Network: Loads the pages of 41029"), listed);
        // The close icon dismisses the dialog, and the wait lasts until the tag no longer finds
        // the fragment.
        dialog.getView().findViewById(R.id.iv_close).performClick();
        idleUntil(() -> t.activity.getFragmentManager().findFragmentByTag("AdPermission") == null);
    }

    @Test
    public void b10_iconAdFetchedWithItsImageClickedAndDestroyed() throws Exception {
        // A one-slot array lets the anonymous callback pass the material out. onFailed leaves it
        // null, so idleUntil keeps waiting.
        IEmbeddedMaterial[] fetched = new IEmbeddedMaterial[1];
        UnityAdHelper.fetchIconAdByNet(884024, new CarrackManager.OnEmbeddedMaterialFetchCallback() {
            @Override public void onSuccess(IEmbeddedMaterial material) { fetched[0] = material; }
            @Override public void onFailed() { }
        });
        idleUntil(() -> fetched[0] != null);

        assertEquals("http://127.0.0.1/standin/41024.png", UnityAdHelper.getCurrentIconAdImageUrl(884024));
        // The click while the ad is current is the one counted in the raw ad's clicks below.
        UnityAdHelper.clickOnCurrentIconAd(884024, t.activity);
        // After destroy the space has no current icon ad, so its URL reads null and the second
        // click is not counted, which leaves clicks at 1.
        UnityAdHelper.destroyIconAd(884024);
        assertNull(UnityAdHelper.getCurrentIconAdImageUrl(884024));
        UnityAdHelper.clickOnCurrentIconAd(884024, t.activity);
        // The Naga ad heard its exposure when it filled, and the one click.
        Object ad = ((EmbeddedMaterialImpl) fetched[0]).getRawAd();
        assertEquals(1, field(ad, "exposures"));
        assertEquals(1, field(ad, "clicks"));
    }

    /**
     * Reads a private int field through reflection. getDeclaredField looks only at the object's
     * own class, not at superclasses, and throws NoSuchFieldException for an unknown name.
     */
    private static int field(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(target);
    }

    @Test
    public void b11_zhuiguangAdOfAnAppAdClickedAndDownloaded() throws Exception {
        // The app ad's click makes the ZG record and downloads the app, a day ago.
        showAppAd().findViewById(R.id.cta).performClick();
        // The download is expected in the app's cache dir, named after the ad's package.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "standin.app41029.apk");
        idleUntil(apk::exists);
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        boolean[] loaded = new boolean[1];
        // The load reports through LoadMaterialCallBack. A failure leaves the flag false, so the
        // wait goes on.
        UnityAdHelper.loadZhuiguangAd(884025, new LoadMaterialCallBack() {
            @Override public void onFinished() { loaded[0] = true; }
            @Override public void onFailed() { }
        });
        idleUntil(() -> loaded[0]);

        // After the impression is recorded, the getters describe the clicked app: name, package,
        // icon, and the ids "52025" and 133.
        UnityAdHelper.recordZhuiguangAdImpression(884025);
        assertEquals("Ad 41029", UnityAdHelper.getZhuiguangAppName(884025));
        assertEquals("standin.app41029", UnityAdHelper.getZhuiguangPkgName(884025));
        assertEquals("http://127.0.0.1/standin/41029.png", UnityAdHelper.getZhuiguangIconUrl(884025));
        assertEquals("52025", UnityAdHelper.getZhuiguangPID(884025));
        assertEquals(133, UnityAdHelper.getZhuiguangSSPId(884025));
        // The click starts an activity whose data is the downloaded file's Uri. That activity is
        // read from the application's shadow, not the activity's.
        UnityAdHelper.clickZhuiguangAd(884025);
        assertEquals(Uri.fromFile(apk), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // Once the cache is destroyed, hasZhuiguangCache is false and the media type reads -1.
        UnityAdHelper.destroyZhuiguangCache(884025);
        assertFalse(UnityAdHelper.hasZhuiguangCache(884025));
        assertEquals(-1, UnityAdHelper.getZhuiguangMediaType(884025));
    }
}
