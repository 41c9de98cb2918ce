/*
 * Answers the mediation interface before the real SDK exists. Requests that must survive are
 * appended to or put into Carrack's static lists and maps, in call order, for pluginMediation to
 * hand on. Queries answer as if nothing were configured or loaded: function checks return the
 * caller's default, error codes are 0, fetches give null and hasCache is false. Deposits are
 * dropped and withdrawals give null.
 */
package com.android.utils.carrack.sdk;

import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;

/**
 * The mediation manager until Carrack.pluginMediation: sources, internal flags, auto-cache
 * spaces, clickable views, switch listeners, requests and pop-up templates asked for go into
 * Carrack's lists, which pluginMediation hands to the real manager. Backup configs are not kept:
 * pluginMediation gives the real manager the Assist's. Nothing is loaded, so nothing is cached.
 */
public class DefaultMediationManager implements IMediationManager {

    /**
     * Always appends, so creating a source twice for one space queues two entries. Type 5 is never
     * produced here, and internal starts false until setInternalSpace.
     */
    private static void addSource(int type, int space, int layoutId, Object extra) {
        SourceInfo info = new SourceInfo();
        info.type = type;
        info.spaceId = space;
        info.layoutId = layoutId;
        info.extra = extra;
        Carrack.mSourceInfoList.add(info);
    }

    /**
     * The overload without a view name stores null for it; entries are appended, never merged per
     * space.
     */
    private static void addClickInfo(int space, String viewName, View view, int clickArea) {
        ClickInfo info = new ClickInfo();
        info.spaceId = space;
        info.viewName = viewName;
        info.view = view;
        info.clickArea = clickArea;
        Carrack.mMediationClickInfoList.add(info);
    }

    /**
     * No function config is read here, so the caller's default comes back unchanged.
     */
    @Override
    public boolean isFunctionEnabled(int tu, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public boolean forbidFunctionForMemory() {
        return false;
    }

    @Override
    public void createEmbeddedSource(int space, int layoutId) {
        addSource(1, space, layoutId, null);
    }

    @Override
    public void createEmbeddedSource(int space, int layoutId, Object extra) {
        addSource(1, space, layoutId, extra);
    }

    @Override
    public void createPopupSource(int space) {
        addSource(2, space, 0, null);
    }

    @Override
    public void createPopupSource(int space, Object extra) {
        addSource(2, space, 0, extra);
    }

    @Override
    public void createStripSource(int space) {
        addSource(3, space, 0, null);
    }

    @Override
    public void createIncentiveSource(int space) {
        addSource(4, space, 0, null);
    }

    @Override
    public void createSplashSource(int space) {
        addSource(6, space, 0, null);
    }

    /**
     * Only marks sources already queued. A flag set before the matching create call is lost, so
     * the create call must come first. Every queued entry of that space is set, duplicates
     * included.
     */
    @Override
    public void setInternalSpace(int space, boolean internal) {
        for (SourceInfo info : Carrack.mSourceInfoList) {
            if (info.spaceId == space) {
                info.internal = internal;
            }
        }
    }

    @Override
    public void startAutoCache(int space) {
        Carrack.addAutoCacheSpace(space);
    }

    @Override
    public void setClickableView(int space, String viewName, View view, int clickArea) {
        addClickInfo(space, viewName, view, clickArea);
    }

    @Override
    public void setClickableView(int space, View view, int clickArea) {
        addClickInfo(space, null, view, clickArea);
    }

    @Override
    public void registerSwitchListener(int space, ISwitchListener listener) {
        // One listener per space: a second registration replaces the first.
        Carrack.mSwitchListeners.put(space, listener);
    }

    @Override
    public void updateSwitches() {
    }

    @Override
    public void requestMaterial(int space, LoadMaterialCallBack callback, Long interruptTime) {
        // One pending request per space. A later request replaces both the earlier callback and
        // its interrupt time, and nothing in this class ever calls back the replaced callback.
        Carrack.mPendingRequests.put(space, callback);
        Carrack.mInterruptTimes.put(space, interruptTime);
    }

    @Override
    public void setBackupMediationConfig(int space, String config) {
    }

    @Override
    public void setBackupFunctionConfig(int space, String config) {
    }

    @Override
    public void setPopUpTemplate(int space, String template) {
        // The last template set for a space wins.
        Carrack.mPopUpTemplates.put(space, template);
    }

    @Override
    public MaterialErrorCode getMaterialErrorCode(int space) {
        return new MaterialErrorCode(0);
    }

    /**
     * Every fetch returns null, so callers must handle a missing material while this manager is in
     * place.
     */
    @Override
    public IEmbeddedMaterial fetchEmbeddedMaterial(int space) {
        return null;
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int space) {
        return null;
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int space) {
        return null;
    }

    @Override
    public IStripMaterial fetchStripMaterial(int space) {
        return null;
    }

    @Override
    public ISplashMaterial fetchSplashMaterial(int space) {
        return null;
    }

    @Override
    public boolean hasCache(int space) {
        return false;
    }

    @Override
    public void depositMaterial(long key, IMaterial material) {
    }

    /**
     * Returns null for any key, even one just deposited, because depositMaterial keeps nothing.
     */
    @Override
    public IMaterial withDrawMaterial(long key) {
        return null;
    }
}
