package com.eldedor.android.mediation.api;

import android.view.View;

/**
 * Spaces (ad slots) by id: their kind, config, requests and the materials they cached.
 */
public interface IMediationManager {
    boolean isFunctionEnabled(int tu, boolean defaultValue);

    boolean forbidFunctionForMemory();

    void createEmbeddedSource(int space, int layoutId);

    void createEmbeddedSource(int space, int layoutId, Object extra);

    void createPopupSource(int space);

    void createPopupSource(int space, Object extra);

    void createStripSource(int space);

    void createIncentiveSource(int space);

    void createSplashSource(int space);

    void setInternalSpace(int space, boolean internal);

    void startAutoCache(int space);

    void setClickableView(int space, String viewName, View view, int clickArea);

    void setClickableView(int space, View view, int clickArea);

    void registerSwitchListener(int space, ISwitchListener listener);

    void updateSwitches();

    /**
     * @param callback may be null
     * @param interruptTime ms after which the request gives what it has; null: no limit
     */
    void requestMaterial(int space, LoadMaterialCallBack callback, Long interruptTime);

    void setBackupMediationConfig(int space, String config);

    void setBackupFunctionConfig(int space, String config);

    void setPopUpTemplate(int space, String template);

    MaterialErrorCode getMaterialErrorCode(int space);

    /** The space's best cached material of that kind, taken out of the cache; null: none. */
    IEmbeddedMaterial fetchEmbeddedMaterial(int space);

    IPopupMaterial fetchPopupMaterial(int space);

    IIncentiveMaterial fetchIncentiveMaterial(int space);

    IStripMaterial fetchStripMaterial(int space);

    ISplashMaterial fetchSplashMaterial(int space);

    boolean hasCache(int space);

    void depositMaterial(long key, IMaterial material);

    /** The material deposited under key, once; null afterwards. */
    IMaterial withDrawMaterial(long key);
}
