/*
 * Connects the Baidu ad SDK to the mediation layer. checkInitConfig must run before initialize on
 * the same instance, because it stores app_id and initialize passes that value to BDAdConfig when
 * starting the SDK. initialize also puts the application context and the IPlatformUniform into
 * static fields used across the package, including by BDAdmUtils. It registers a lifecycle
 * callback that forwards the url from Baidu's AppActivity to MaterialRegistry. The get...Type
 * methods group cached loader types from BDMaterialLoaderTypes by placement kind and return null
 * for draw and notification.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.eldedor.android.mediation.api.AppDownloadConfirmPolicy;
import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.Utility;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDPlatform implements IPlatform {
	static final boolean ENABLED = true;
	static Context appContext;
	static IPlatformUniform platformUniform;
	/**
	 * Shared by all instances; it starts as NoConfirm, and updateDownloadStrategy turns null back
	 * into NoConfirm.
	 */
	static AppDownloadConfirmPolicy downloadConfirmPolicy = AppDownloadConfirmPolicy.NoConfirm;

	private String appId;

	/**
	 * Only the exact reason "LOW_PRICE" maps to "203"; any other value, including null, gives
	 * "900".
	 */
	protected static String getPriceCode(String reason) {
		String priceCode = "900";
		if (reason != null && reason.equals("LOW_PRICE")) {
			priceCode = "203";
		}
		return priceCode;
	}

	@Keep
	public static void updateDownloadStrategy(AppDownloadConfirmPolicy policy) {
		downloadConfirmPolicy = policy == null ? AppDownloadConfirmPolicy.NoConfirm : policy;
	}

	@Override
	public boolean checkInitConfig(Context applicationContext, JSONObject initConfig, JSONArray adSpaces) {
		// optString gives an empty string when app_id is missing, so a missing value and an empty
		// one both throw here rather than failing later in initialize.
		this.appId = initConfig.optString("app_id");
		if (TextUtils.isEmpty(appId))
			throw new IllegalArgumentException("no baidu app_id, set it in eldedor_mediation_init_config");
		return true;
	}

	@Override
	public IAdmUtils getAdmUtils() {
		return new BDAdmUtils();
	}

	@Override
	public IInstallToastHelper getInstallToastHelper() {
		return null;
	}

	@Override
	public List<IMaterialLoaderType> getDrawType() {
		// Returns null rather than an empty list, as getNotificationType does.
		return null;
	}

	@Override
	public List<IMaterialLoaderType> getEmbeddedType() {
		ArrayList<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
		// Each call builds a new list, but the types inside are the cached shared instances.
		types.add(BDMaterialLoaderTypes.getNativeType(this));
		types.add(BDMaterialLoaderTypes.getNativePortraitVideoType(this));
		return types;
	}

	@Override
	public List<IMaterialLoaderType> getIncentiveType() {
		ArrayList<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
		types.add(BDMaterialLoaderTypes.getRewardType(this));
		return types;
	}

	@Override
	public String getName() {
		return "baidu";
	}

	@Override
	public List<IMaterialLoaderType> getNotificationType() {
		return null;
	}

	@Override
	public List<IMaterialLoaderType> getPopupType() {
		ArrayList<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
		types.add(BDMaterialLoaderTypes.getInterstitialType(this));
		types.add(BDMaterialLoaderTypes.getVideoInterstitialType(this));
		return types;
	}

	@Override
	public List<IMaterialLoaderType> getSplashType() {
		ArrayList<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
		types.add(BDMaterialLoaderTypes.getSplashType(this));
		return types;
	}

	@Override
	public List<IMaterialLoaderType> getStripType() {
		ArrayList<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
		types.add(BDMaterialLoaderTypes.getBannerType(this));
		types.add(BDMaterialLoaderTypes.getNativeTemplateType(this));
		return types;
	}

	@Override
	public String getVersion() {
		// Reports the version string of the Baidu SDK itself.
		return AdSettings.getSDKVersion();
	}

	@Override
	public boolean initialize(Context applicationContext, IPlatformUniform platformUniform) {
		// These are set before the SDK starts so that BDAdmUtils and other package code can reach
		// them once initialize returns.
		appContext = applicationContext;
		BDPlatform.platformUniform = platformUniform;
		((Application) applicationContext.getApplicationContext()).registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
						// Matched by class name, so only Baidu's landing activity is inspected; a
						// non-empty url in its EXTRA_DATA is dispatched as a call to action.
						if ("com.baidu.mobads.sdk.api.AppActivity".equals(activity.getClass().getName())) {
							Bundle extras = activity.getIntent().getExtras();
							if (extras != null) {
								String extraData = extras.getString("EXTRA_DATA", "{}");
								try {
									// Malformed EXTRA_DATA is logged and ignored, and a missing one
									// reads as an empty object, so the activity still opens.
									JSONObject jsonObject = new JSONObject(extraData);
									String url = jsonObject.optString("url");
									if (!TextUtils.isEmpty(url)) {
										MaterialRegistry.dispatchCallToAction(url);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onActivityStarted(Activity activity) {

					}

					@Override
					public void onActivityResumed(Activity activity) {

					}

					@Override
					public void onActivityPaused(Activity activity) {

					}

					@Override
					public void onActivityStopped(Activity activity) {

					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

					}

					@Override
					public void onActivityDestroyed(Activity activity) {

					}
				});

		// appId comes from checkInitConfig; if that has not run on this instance, it is null here.
		BDAdConfig config = new BDAdConfig.Builder()
				.setAppName(Utility.getAppName(applicationContext))
				.setAppsid(appId)
				.build(applicationContext);
		config.init();

		// Turns on the SDK's device ID and location permission flags after its init call.
		MobadsPermissionSettings.setPermissionReadDeviceID(true);
		MobadsPermissionSettings.setPermissionLocation(true);

		// Returns true on every path that completes.
		return ENABLED;
	}

	/**
	 * True only when the policy is exactly Default; NoConfirm and any other value give false.
	 */
	public static boolean isDefaultConfirmPolicy() {
		return (downloadConfirmPolicy != null && downloadConfirmPolicy.equals(AppDownloadConfirmPolicy.Default));
	}
}
