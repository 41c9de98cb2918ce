/*
 * Turns a Baidu ad object into an Adm tracking record by choosing a builder from the object's
 * runtime type. Each builder first runs the object through an optional parser class, reached by
 * reflection through BDPlatform.platformUniform. From a JSONArray result it then pulls the title,
 * description, source and an app URL, and it sets the format string for that ad kind. Native ads
 * also take fields straight from the NativeResponse, and these replace the parsed ones.
 */
package com.eldedor.android.mediation.impl.baidu;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDAdmUtils implements IAdmUtils {

	@Override
	public Adm getAdm(Object adObject) {
		// The type checks run in this order; any other type, including null, gives null.
		if (adObject instanceof NativeResponse) {
			return buildNativeAdm((NativeResponse) adObject);
		}
		if (adObject instanceof SplashAd) {
			return buildSplashAdm((SplashAd) adObject);
		}
		if (adObject instanceof RewardVideoAd) {
			return buildRewardAdm((RewardVideoAd) adObject);
		}
		if (adObject instanceof ExpressInterstitialAd) {
			return buildInterstitialAdm((ExpressInterstitialAd) adObject);
		}
		if (adObject instanceof FullScreenVideoAd) {
			return buildVideoInterstitialAdm((FullScreenVideoAd) adObject);
		}
		return null;
	}

	/**
	 * Needs a public no-arg constructor and a parse(Object) method on the parser class. A missing
	 * class, a failed call, or a null platformUniform because BDPlatform is not yet initialized
	 * all end in null.
	 */
	protected static Object parseAdmWithParser(Object adm) {
		try {
			Class admParserClass = BDPlatform.platformUniform.getAdmParserClass();
			if (admParserClass != null) {
				Constructor constructor = admParserClass.getConstructor();
				Object admParser = constructor.newInstance();
				Method parseMethod = admParserClass.getDeclaredMethod("parse", Object.class);
				return parseMethod.invoke(admParser, adm);
			}
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * Sets ext to the raw parsed value and scans every JSONArray item, keeping the first non-null
	 * value for each field; within one item, publisher is tried before p. Input that is not an
	 * array leaves all three fields null.
	 */
	private static Adm.Builder buildAdmBuilder(Object adm) {
		Adm.Builder builder = new Adm.Builder().ext(adm);
		String title = null;
		String description = null;
		String source = null;
		if (adm instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray)adm).length(); ++i) {
				try {
					JSONObject item = ((JSONArray)adm).getJSONObject(i);
					if (title == null) {
						title = optNestedString(item, "j");
					}
					if (description == null) {
						description = optNestedString(item, "k");
					}
					if (source == null) {
						source = optNestedString(item, "publisher");
					}
					if (source == null) {
						source = optNestedString(item, "p");
					}
				} catch (JSONException e) {
				}
			}
		}
		builder.title(title);
		builder.description(description);
		builder.source(source);
		return builder;
	}

	/**
	 * The NativeResponse title and description are set after the parsed values and replace them.
	 * The app falls back to the first u URL in the parsed data only when getAppPackage is null.
	 */
	private Adm buildNativeAdm(NativeResponse nResponse) {
		Object extInfo = parseAdmWithParser(nResponse);
		Adm.Builder admBuilder = buildAdmBuilder(extInfo);
		String app = nResponse.getAppPackage();
		if (app == null) {
			app = extractUrl(extInfo);
		}
		return admBuilder
				.format("native")
				.title(nResponse.getTitle())
				.description(nResponse.getDesc())
				.icon(nResponse.getIconUrl())
				.image(nResponse.getImageUrl())
				.convType(nResponse.isNeedDownloadApp() ? 2 : 0)
				.app(app)
				.ext(extInfo)
				.build();
	}

	/**
	 * Returns 0 whatever ext holds.
	 */
	private static int getDefaultConvType(Object ext) {
		return 0;
	}

	/**
	 * Returns the first non-empty u value across the array items and skips items that fail to
	 * read; returns null for input that is not an array, or when no item has one.
	 */
	protected static String extractUrl(Object ad) {
		String result = null;
		if (ad instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) ad;
			for (int i = 0; i < jsonArray.length(); ++i) {
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String url = jsonObject.optString("u");
					if (url != null && url.length() > 0) {
						result = url;
						break;
					}
				} catch (Exception e) { }
			}
		}
		return result;
	}

	/**
	 * Walks all keys but the last as nested objects, then reads the last key as a string. With one
	 * key, as every call here uses, this is a plain optString on json that returns null when the
	 * key is absent.
	 */
	@Nullable
	private static String optNestedString(JSONObject json, String... keys) {
		JSONObject item = json;
		for (int i = 0, len = keys.length; i < len - 1 && item != null; ++i) {
			item = item.optJSONObject(keys[i]);
		}
		if (item != null) {
			return item.optString(keys[keys.length - 1], null);
		}
		return null;
	}

	private Adm buildSplashAdm(SplashAd splashAd) {
		Object ext = parseAdmWithParser(splashAd);
		return buildAdmBuilder(ext)
				.format("splash")
				.convType(getDefaultConvType(ext))
				.app(extractUrl(ext))
				.ext(ext)
				.build();
	}

	private Adm buildInterstitialAdm(ExpressInterstitialAd interstitialAd) {
		Object ext = parseAdmWithParser(interstitialAd);
		return buildAdmBuilder(ext)
				.format("interstitial")
				.convType(getDefaultConvType(ext))
				.app(extractUrl(ext))
				.ext(ext)
				.build();
	}

	private Adm buildRewardAdm(RewardVideoAd rewardVideoAd) {
		Object ext = parseAdmWithParser(rewardVideoAd);
		return buildAdmBuilder(ext)
				.format("rewarded_video")
				.convType(getDefaultConvType(ext))
				.app(extractUrl(ext))
				.ext(ext)
				.build();
	}

	private Adm buildVideoInterstitialAdm(FullScreenVideoAd videoAd) {
		Object ext = parseAdmWithParser(videoAd);
		return buildAdmBuilder(ext)
				.format("video_interstitial")
				.convType(getDefaultConvType(ext))
				.app(extractUrl(ext))
				.ext(ext)
				.build();
	}
}
