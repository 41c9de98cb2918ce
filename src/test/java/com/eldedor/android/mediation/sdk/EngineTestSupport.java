package com.eldedor.android.mediation.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.eldedor.android.mediation.api.IMediationHost;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the engine's and the adapters' tests: an engine started with a host that keeps its
 * records, space configs, loads, and a resumed activity with a container to show ads in.
 */
public class EngineTestSupport {
    public final Mediation mediation = new Mediation();
    public IMediationManager manager;
    public FragmentActivity activity;
    /** The host's records in order: event name, params. */
    public final List<Object[]> records = new ArrayList<>();

    /** An engine started from the shipped init config asset. */
    public static EngineTestSupport start() {
        return start(null);
    }

    /** An engine started from the given init config (null: the shipped asset). */
    public static EngineTestSupport start(JSONObject initConfig) {
        EngineTestSupport t = new EngineTestSupport();
        IMediationHost host = (event, params) -> t.records.add(new Object[]{event, params});
        if (initConfig == null) {
            t.mediation.initMediationManager(RuntimeEnvironment.getApplication(), host, null, false);
        } else {
            t.mediation.initMediationManager(RuntimeEnvironment.getApplication(), host, initConfig);
        }
        t.manager = t.mediation.getMediationManager();
        MediationManager m = (MediationManager) t.manager;
        t.idleUntil(m::isReady);
        if (!m.isReady()) throw new AssertionError("engine not ready");
        return t;
    }

    /** A mediation config: pairs of loader type and placement. */
    public static String config(String... typesAndPlacements) {
        try {
            JSONArray loaders = new JSONArray();
            for (int i = 0; i < typesAndPlacements.length; i += 2) {
                loaders.put(new JSONObject().put("type", typesAndPlacements[i]).put("placement", typesAndPlacements[i + 1]));
            }
            return new JSONObject().put("loaders", loaders).toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Loads a space with one loader; true when the callback heard onFinished. */
    public boolean load(int space, String type, String placement) {
        return load(space, config(type, placement));
    }

    /** Sets the space's config, requests it and runs the main looper; true: onFinished. */
    public boolean load(int space, String config) {
        manager.setBackupMediationConfig(space, config);
        boolean[] result = new boolean[2];
        manager.requestMaterial(space, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                result[0] = true;
            }

            @Override
            public void onFailed() {
                result[1] = true;
            }
        }, null);
        // Some loaders answer from their own threads: run the main looper until the callback.
        idleUntil(() -> result[0] != result[1]);
        if (result[0] == result[1]) throw new AssertionError("space " + space + ": no single callback");
        return result[0];
    }

    /** A started, resumed activity (made on first call) whose content is the returned container. */
    public FrameLayout container() {
        if (activity == null) {
            activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            container.setId(View.generateViewId());
            activity.setContentView(container);
        }
        return (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The close control of the latest full-screen stand-in dialog (StandInAds.fullScreen). */
    public View dialogClose() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("standin_close");
    }

    /** Clicks the ad's box in the latest full-screen stand-in dialog. */
    public void clickDialogAd() {
        ((ViewGroup) dialogClose().getParent()).getChildAt(1).performClick();
        idle();
    }

    public void closeDialog() {
        dialogClose().performClick();
        idle();
    }

    /** A splash listener that adds prefix + "present", "click", "error" or "end" to events. */
    public static ISplashListener splashListener(List<String> events, String prefix) {
        return new ISplashListener() {
            @Override
            public void onPresent() {
                events.add(prefix + "present");
            }

            @Override
            public void onClick() {
                events.add(prefix + "click");
            }

            @Override
            public void onError() {
                events.add(prefix + "error");
            }

            @Override
            public void onSkipOrFinish() {
                events.add(prefix + "end");
            }
        };
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for 20 s at most: other threads may post to it. */
    private void idleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** How many records of the event the host got. */
    public int count(String event) {
        int n = 0;
        for (Object[] r : records) if (r[0].equals(event)) n++;
        return n;
    }

    /** The params of the event's last record; null: none. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> last(String event) {
        Map<String, Object> params = null;
        for (Object[] r : records) if (r[0].equals(event)) params = (Map<String, Object>) r[1];
        return params;
    }
}
