/*
 * initialize passes the context and assist to Carrack.initialize, and every fetch, cache check and
 * request goes to the static Carrack.mediationManager. The popup, incentive, strip and splash
 * helpers share fetchOrLoad, which tries the cache and may fall back to load; load requests the
 * space and fetches again once the request finishes. Embedded materials take a separate path:
 * fetchEmbeddedMaterialByNet loads, then showEmbeddedUseBBase or showEmbeddedUseTemplate bind them
 * through a DefaultCustomMaterialView. The per-space impressionOnFill flags, set by
 * recordImpressionOnFill, are the only state kept here.
 */
package com.daltedex.business.func.carrack;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.utils.carrack.assist.Assist;
import com.android.utils.carrack.sdk.Carrack;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.IncentiveMaterialListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.compat.MaterialViewCompat;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.velrovo.naga.ads.NativeAd;

import java.util.function.Consumer;
import java.util.function.IntFunction;

/**
 * The ad layer's way to the Carrack SDK: fetches a space's cached material, loads spaces and
 * shows each kind, over the mediation manager that Carrack holds. The show helpers show a cached
 * material at once; without one they load the space first when asked to, and the fetch callback
 * hears the outcome.
 */
public class CarrackManager {

    /**
     * onSuccess comes after showAsPopup returned true; onFailed when nothing was cached or loaded,
     * or the popup would not show.
     */
    public interface OnPopupMaterialFetchCallback {
        void onSuccess(IPopupMaterial material);

        void onFailed();
    }

    /**
     * onSuccess comes after show returned true; onFailed when no material came or it did not show.
     */
    public interface OnIncentiveMaterialFetchCallback {
        void onSuccess(IIncentiveMaterial material);

        void onFailed();
    }

    /**
     * onSuccess comes after addStrip returned true; onFailed when no material came or addStrip
     * returned false.
     */
    public interface OnStripMaterialFetchCallback {
        void onSuccess(IStripMaterial material);

        void onFailed();
    }

    /**
     * onSuccess gets the material fetched after a load; onFailed when the request failed or left
     * nothing to fetch.
     */
    public interface OnEmbeddedMaterialFetchCallback {
        void onSuccess(IEmbeddedMaterial material);

        void onFailed();
    }

    /** Spaces whose materials fetched by net report their impression when they fill. */
    private final SparseBooleanArray impressionOnFill = new SparseBooleanArray();

    public void initialize(Context context, Assist assist) {
        Carrack.initialize(context, assist);
    }

    public IMediationManager getMediationManager() {
        return Carrack.mediationManager;
    }

    /**
     * Null when the space has nothing cached; fetchOrLoad and load read null as a miss.
     */
    public ISplashMaterial fetchSplashMaterial(int space) {
        return Carrack.mediationManager.fetchSplashMaterial(space);
    }

    public IPopupMaterial fetchPopupMaterial(int space) {
        return Carrack.mediationManager.fetchPopupMaterial(space);
    }

    public IIncentiveMaterial fetchIncentiveMaterial(int space) {
        return Carrack.mediationManager.fetchIncentiveMaterial(space);
    }

    public IStripMaterial fetchStripMaterial(int space) {
        return Carrack.mediationManager.fetchStripMaterial(space);
    }

    public IEmbeddedMaterial fetchEmbeddedMaterial(int space) {
        return Carrack.mediationManager.fetchEmbeddedMaterial(space);
    }

    public boolean hasCache(int space) {
        return Carrack.mediationManager.hasCache(space);
    }

    public void requestMaterialBySourceName(int space) {
        requestMaterialBySourceName(space, null);
    }

    /**
     * The null interrupt time puts no time limit on the request; a null callBack just fills the
     * cache for a later fetch.
     */
    public void requestMaterialBySourceName(int space, LoadMaterialCallBack callBack) {
        Carrack.mediationManager.requestMaterial(space, callBack, null);
    }

    /**
     * Always allows a load, so an empty cache triggers a request; listener.onError stands for
     * every failure.
     */
    public void showSplash(int space, String name, Activity activity, ViewGroup container, ISplashListener listener) {
        fetchOrLoad(space, true, this::fetchSplashMaterial,
                material -> material.showSplash(activity, container, listener), listener::onError);
    }

    public void showMaterialByPopup(int space, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener,
                                    OnPopupMaterialFetchCallback callback, boolean load) {
        // With load false and nothing cached, callback.onFailed runs at once and no request is
        // made.
        fetchOrLoad(space, load, this::fetchPopupMaterial, material -> {
            material.setOnMaterialClickListener(clickListener);
            material.setOnMaterialCloseListener(closeListener);
            if (material.showAsPopup()) {
                callback.onSuccess(material);
            } else {
                callback.onFailed();
            }
        }, callback::onFailed);
    }

    public void showIncentive(int space, IncentiveMaterialListener incentiveListener, OnMaterialClickListener clickListener,
                              OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback callback, boolean load) {
        fetchOrLoad(space, load, this::fetchIncentiveMaterial, material -> {
            material.setOnMaterialClickListener(clickListener);
            material.setOnMaterialCloseListener(closeListener);
            material.setIncentiveMaterialListener(incentiveListener);
            // Shown with bbase.app() as context rather than an activity; IIncentiveMaterial allows
            // either.
            if (material.show(bbase.app())) {
                callback.onSuccess(material);
            } else {
                callback.onFailed();
            }
        }, callback::onFailed);
    }

    public void showStrip(int space, ViewGroup parent, OnMaterialClickListener clickListener,
                          OnStripMaterialFetchCallback callback, boolean load) {
        fetchOrLoad(space, load, this::fetchStripMaterial, material -> {
            material.setOnMaterialClickListener(clickListener);
            // A false from addStrip is reported as onFailed, the same as a missing material.
            if (material.addStrip(parent)) {
                callback.onSuccess(material);
            } else {
                callback.onFailed();
            }
        }, callback::onFailed);
    }

    public void recordImpressionOnFill(int space, boolean record) {
        // Stays until overwritten; spaces never set read as false in fetchEmbeddedMaterialByNet.
        impressionOnFill.put(space, record);
    }

    /** Loads the space, then hands over its embedded material. */
    public void fetchEmbeddedMaterialByNet(int space, OnEmbeddedMaterialFetchCallback callback) {
        // Requests the space even when a material is already cached, then takes whatever
        // fetchEmbeddedMaterial gives after the request finishes.
        load(space, this::fetchEmbeddedMaterial, material -> {
            // Only spaces marked true, and only EmbeddedMaterialImpl materials, report the fill as
            // an impression before the callback runs.
            if (impressionOnFill.get(space) && material instanceof EmbeddedMaterialImpl) {
                ((EmbeddedMaterialImpl) material).onFilledForCallToAction();
            }
            callback.onSuccess(material);
        }, callback::onFailed);
    }

    /** Renders the material into the container through the custom view. */
    public void showEmbeddedUseBBase(IEmbeddedMaterial material, BBaseMaterialViewCompat container,
                                     DefaultCustomMaterialView customView, OnMaterialClickListener clickListener) {
        // A null listener leaves the material's current click listener in place.
        if (clickListener != null) {
            material.setOnMaterialClickListener(clickListener);
        }
        // bind inflates the custom view's layout only when it has no root yet and reuses that root
        // on later calls.
        container.addView(customView.bind(container, material));
    }

    /** Renders the material into the container through the layout the template names, else the default one. */
    public void showEmbeddedUseTemplate(IEmbeddedMaterial material, MaterialViewCompat container, ITemplate template) {
        Context context = container.getContext();
        // getIdentifier returns 0 when no layout has that name; for example, a template named
        // native_large with no such layout falls back to layout_native_default_template.
        int layoutId = context.getResources().getIdentifier(template.name(), "layout", context.getPackageName());
        if (layoutId == 0) {
            layoutId = context.getResources().getIdentifier("layout_native_default_template", "layout", context.getPackageName());
        }
        DefaultCustomMaterialView view = new DefaultCustomMaterialView(layoutId);
        container.addView(view.bind(container, material));
        // Null when the layout has no close id; close clicks are wired only for MaterialImpl
        // materials, and others get no handler.
        View close = view.getCloseView();
        if (close != null && material instanceof MaterialImpl) {
            close.setOnClickListener(v -> ((MaterialImpl) material).onClose());
        }
    }

    /** The Naga material behind an embedded material: itself when a Naga ad backs it, else null. */
    public IEmbeddedMaterial transformIntoNagaInteractiveMaterial(IEmbeddedMaterial material) {
        // Gives back the same object, not a converted one, so callers only learn whether the raw
        // ad is a NativeAd.
        if (material instanceof EmbeddedMaterialImpl && ((EmbeddedMaterialImpl) material).getRawAd() instanceof NativeAd) {
            return material;
        }
        return null;
    }

    /**
     * Trace: a cached material is shown at once; none with load false fails at once; none with
     * load true goes to load, which requests and then fetches again.
     */
    private <T> void fetchOrLoad(int space, boolean load, IntFunction<T> fetch, Consumer<T> show, Runnable failed) {
        T material = fetch.apply(space);
        if (material != null) {
            show.accept(material);
        } else if (load) {
            load(space, fetch, show, failed);
        } else {
            failed.run();
        }
    }

    private <T> void load(int space, IntFunction<T> fetch, Consumer<T> use, Runnable failed) {
        // requestMaterial only fills the cache, so onFinished fetches again; a finished request
        // that left nothing of this kind still ends in failed.
        requestMaterialBySourceName(space, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                T material = fetch.apply(space);
                if (material != null) {
                    use.accept(material);
                } else {
                    failed.run();
                }
            }

            @Override
            public void onFailed() {
                failed.run();
            }
        });
    }
}
