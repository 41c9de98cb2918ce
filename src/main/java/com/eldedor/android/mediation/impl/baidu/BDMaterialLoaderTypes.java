/*
 * Supplies one shared loader type per Baidu ad kind. Each type pairs a name and an integer with a
 * factory that creates the matching LoadImpl. Every getter builds its type on the first call and
 * caches it in a static field, so the platform passed on that call is the one kept, and later
 * calls return the same instance whatever platform they pass. BDPlatform groups these types into
 * its embedded, incentive, popup, splash and strip lists.
 */
package com.eldedor.android.mediation.impl.baidu;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

class BDMaterialLoaderTypes {
	/**
	 * Each field is null until its getter first runs and is not reset afterwards.
	 */
	private static IMaterialLoaderType nativePortraitVideoType = null;
	private static IMaterialLoaderType interstitialType = null;
	private static IMaterialLoaderType videoInterstitialType = null;
	private static IMaterialLoaderType nativeType = null;
	private static IMaterialLoaderType bannerType = null;
	private static IMaterialLoaderType nativeTemplateType = null;
	private static IMaterialLoaderType rewardType = null;
	private static IMaterialLoaderType splashType = null;

	static IMaterialLoaderType getBannerType(IPlatform platform) {
		if (bannerType == null) {
			bannerType = new BaseMaterialLoaderType(platform, "baidu_banner", 3) {
				@Override
				public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size) {
					// Only the banner and native template factories pass the size on to their
					// loader; the other factories ignore it.
					return new BannerLoader(mediationSpace, placement, size, this);
				}
			};
		}
		return bannerType;
	}

	static IMaterialLoaderType getInterstitialType(IPlatform platform) {
		if (interstitialType == null) {
			// Shares the integer 2 with the video interstitial type but builds a
			// BaiduInterstitialLoader instead of a FullScreenVideoLoader.
			interstitialType = new BaseMaterialLoaderType(platform, "baidu_interstitial", 2) {
				@Override
				public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size) {
					return new BaiduInterstitialLoader(mediationSpace, placement, this);
				}
			};
		}
		return interstitialType;
	}

	static IMaterialLoaderType getNativePortraitVideoType(IPlatform platform) {
		if (nativePortraitVideoType == null) {
			// Shares the integer 1 with baidu_native but builds a BaiduPortraitVideoLoader instead
			// of a BaiduFeedLoader.
			nativePortraitVideoType = new BaseMaterialLoaderType(platform,
					"baidu_native_portrait_video", 1) {
				@Override
				public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size) {
					return new BaiduPortraitVideoLoader(mediationSpace, placement, this);
				}
			};
		}
		return nativePortraitVideoType;
	}

	static IMaterialLoaderType getNativeTemplateType(IPlatform platform) {
		if (nativeTemplateType == null) {
			nativeTemplateType = new BaseMaterialLoaderType(platform, "baidu_native_template", 3) {
				@Override
				public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size) {
					return new BaiduStripLoader(mediationSpace, placement, size, this);
				}
			};
		}
		return nativeTemplateType;
	}

	static IMaterialLoaderType getNativeType(IPlatform platform) {
		if (nativeType == null) {
			nativeType = new BaseMaterialLoaderType(platform, "baidu_native", 1) {
				@Override
				public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size) {
					return new BaiduFeedLoader(mediationSpace, placement, this);
				}
			};
		}
		return nativeType;
	}

	static IMaterialLoaderType getRewardType(IPlatform platform) {
		if (rewardType == null) {
			rewardType = new BaseMaterialLoaderType(platform, "baidu_reward", 4) {
				@Override
				public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size) {
					return new BaiduRewardVideoLoader(mediationSpace, placement, this);
				}
			};
		}
		return rewardType;
	}

	static IMaterialLoaderType getSplashType(IPlatform platform) {
		if (splashType == null) {
			splashType = new BaseMaterialLoaderType(platform, "baidu_splash", 6) {
				@Override
				public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size) {
					return new SplashLoader(mediationSpace, placement, this);
				}
			};
		}
		return splashType;
	}

	static IMaterialLoaderType getVideoInterstitialType(IPlatform platform) {
		if (videoInterstitialType == null) {
			videoInterstitialType = new BaseMaterialLoaderType(platform, "baidu_video_interstitial", 2) {
				@Override
				public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size) {
					return new FullScreenVideoLoader(mediationSpace, placement, this);
				}
			};
		}
		return videoInterstitialType;
	}
}
