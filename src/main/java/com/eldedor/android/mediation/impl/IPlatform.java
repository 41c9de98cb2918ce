/*
 * Describes one ad network's adapter to the engine. checkInitConfig vets the network's entry of
 * the init config, and initialize hands over the engine's IPlatformUniform. Each list then names
 * the loader types of one ad format, and each type creates the LoadImpl that requests those ads.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad network's adapter. The engine calls checkInitConfig, then initialize; the type lists may
 * be null.
 */
public interface IPlatform {
    /**
     * allConfigs carries every network's entry, not only this one's; the adapters shown throw on a
     * missing app_id rather than return false.
     */
    boolean checkInitConfig(Context context, JSONObject platformInitConfig, JSONArray allConfigs);

    boolean initialize(Context appContext, IPlatformUniform uniform);

    String getName();

    String getVersion();

    IAdmUtils getAdmUtils();

    IInstallToastHelper getInstallToastHelper();

    List<IMaterialLoaderType> getEmbeddedType();

    List<IMaterialLoaderType> getPopupType();

    List<IMaterialLoaderType> getStripType();

    List<IMaterialLoaderType> getIncentiveType();

    List<IMaterialLoaderType> getSplashType();

    List<IMaterialLoaderType> getDrawType();

    List<IMaterialLoaderType> getNotificationType();
}
