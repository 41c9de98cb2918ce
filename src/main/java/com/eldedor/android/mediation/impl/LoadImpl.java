package com.eldedor.android.mediation.impl;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One request of one loader type for a space. Subclasses start it in requestMediation and end it
 * with one onLoadSucceed or onLoadFailed; with supportEcpmUpdate, an onEcpmUpdated or
 * onEcpmUpdateFailed comes first. The results go to the LoadListener that the engine set; they may
 * arrive on any thread.
 */
public abstract class LoadImpl {
    /** Hears a loader's results (the engine). */
    public interface LoadListener {
        void onLoadSucceed(LoadImpl loader, List<? extends MaterialImpl> materials);

        void onLoadFailed(LoadImpl loader, int code, String msg);

        /** @param ecpm in the mediation unit */
        void onEcpmUpdated(LoadImpl loader, double ecpm);

        void onErrorCode(LoadImpl loader, String key, int code, String msg);
    }

    /** The code of a failure reported without one. */
    public static final int UNKNOWN_ERROR = -1;

    protected final int mMediationSpace;
    protected final String mPlacement;
    /** Request extras for the network; the engine gives none (null). */
    protected Map<String, Object> mSSPExtras;
    private volatile LoadListener listener;

    /** @param loaderType the type that made the loader; the engine keeps its own record of it */
    public LoadImpl(int mediationSpace, String placement, IMaterialLoaderType loaderType) {
        mMediationSpace = mediationSpace;
        mPlacement = placement;
    }

    /** Null stops the results from reaching anyone (e.g. after a timeout). */
    public void setLoadListener(LoadListener listener) {
        this.listener = listener;
    }

    /** @param count the number of ads wanted */
    public abstract void requestMediation(Context context, int count);

    public abstract int getSSPId();

    public boolean supportEcpmUpdate() {
        return false;
    }

    public boolean supportTimeOut() {
        return true;
    }

    /** ms */
    public long getMaxTimeOutTime() {
        return 15000;
    }

    /** The engine ended the request after getMaxTimeOutTime. */
    public void onTimeOut() {
    }

    /** False: the materials are for handing out at once; the engine caches them all the same. */
    public boolean supportCache() {
        return true;
    }

    protected void onLoadSucceed(MaterialImpl material) {
        onLoadSucceed(Collections.singletonList(material));
    }

    protected void onLoadSucceed(List<? extends MaterialImpl> materials) {
        LoadListener l = listener;
        if (l != null) l.onLoadSucceed(this, materials);
    }

    protected void onLoadFailed(String msg) {
        onLoadFailed(UNKNOWN_ERROR, msg);
    }

    protected void onLoadFailed(Throwable t) {
        onLoadFailed(UNKNOWN_ERROR, String.valueOf(t));
    }

    protected void onLoadFailed(int code, String msg) {
        LoadListener l = listener;
        if (l != null) l.onLoadFailed(this, code, msg);
    }

    protected void onEcpmUpdated(double ecpm) {
        LoadListener l = listener;
        if (l != null) l.onEcpmUpdated(this, ecpm);
    }

    /** @param rawLevel the network's own value; the engine uses the ecpm only */
    protected void onEcpmUpdated(double ecpm, String rawLevel) {
        onEcpmUpdated(ecpm);
    }

    /** The loader's price stays unknown; the materials' own prices decide. */
    protected void onEcpmUpdateFailed() {
    }

    protected void recordErrorCode(String key, int code, String msg) {
        LoadListener l = listener;
        if (l != null) l.onErrorCode(this, key, code, msg);
    }
}
