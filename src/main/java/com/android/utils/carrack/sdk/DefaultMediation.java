package com.android.utils.carrack.sdk;

import android.content.Context;

import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationAssist;
import com.eldedor.android.mediation.api.IMediationHost;
import com.eldedor.android.mediation.api.IMediationManager;

/**
 * The mediation SDK's place until Carrack.pluginMediation puts the real one in: it starts
 * nothing, and its manager is Carrack's DefaultMediationManager.
 */
public class DefaultMediation implements IMediation {
    private boolean allowPersonalized = true;

    @Override
    public void initMediationManager(Context context, IMediationHost host, IMediationAssist assist, boolean debug) {
    }

    @Override
    public IMediationManager getMediationManager() {
        return Carrack.mediationManager;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public boolean allowPersonalizedMaterial() {
        return allowPersonalized;
    }

    @Override
    public void allowPersonalizedMaterial(boolean allow) {
        allowPersonalized = allow;
    }
}
