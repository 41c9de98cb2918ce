/*
 * Lazily creates and caches one IMaterialLoaderType for each Kuaishou ad format. Each getter
 * returns the cached instance, or first builds an anonymous KsBaseLoaderType with a name, a
 * numeric constant and a createLoadImpl factory for the matching LoadImpl, then stores it. The
 * platform argument is used only on that first build. Later calls return the cached object even
 * when they pass a different platform.
 */
package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.LoadImpl

object KsLoaderTypes {

    /**
     * Stays null until the first getNativeLoader call; after that the same object is returned
     * every time.
     */
    private var nativeLoaderType: IMaterialLoaderType? = null
    fun getNativeLoader(platform: IPlatform): IMaterialLoaderType {
        return nativeLoaderType
                ?: object : KsBaseLoaderType(platform, "kuaishou_native", 1) {
                    override fun createLoadImpl(mediationSpace: Int, placement: String, size: StripSize?): LoadImpl {
                        return KsNativeLoad(mediationSpace, placement, this)
                    }
                }.also { nativeLoaderType = it }
    }

    private var feedsLoaderType: IMaterialLoaderType? = null
    fun getFeedsLoader(platform: IPlatform): IMaterialLoaderType {
        return feedsLoaderType
                ?: object : KsBaseLoaderType(platform, "kuaishou_feeds", 3) {
                    override fun createLoadImpl(mediationSpace: Int, placement: String, size: StripSize?): LoadImpl {
                        // This is the only factory that passes the StripSize through; all the
                        // others ignore the size.
                        return KsStripLoad(mediationSpace, placement, size, this)
                    }
                }.also { feedsLoaderType = it }
    }

    private var interstitial2LoaderType: IMaterialLoaderType? = null
    fun getInterstitial2Loader(platform: IPlatform): IMaterialLoaderType {
        return interstitial2LoaderType
                ?: object : KsBaseLoaderType(platform, "kuaishou_interstitial_2", 2) {
                    override fun createLoadImpl(mediationSpace: Int, placement: String, size: StripSize?): LoadImpl {
                        return KsInterstitialLoadImpl(mediationSpace, placement, this)
                    }
                }.also { interstitial2LoaderType = it }
    }

    private var interstitialLoaderType: IMaterialLoaderType? = null
    fun getInterstitialLoader(platform: IPlatform): IMaterialLoaderType {
        return interstitialLoaderType
                ?: object : KsBaseLoaderType(platform, "kuaishou_interstitial", 2) {
                    override fun createLoadImpl(mediationSpace: Int, placement: String, size: StripSize?): LoadImpl {
                        return KsFullScreenLoadImpl(mediationSpace, placement, this)
                    }
                }.also { interstitialLoaderType = it }
    }

    private var rewardLoaderType: IMaterialLoaderType? = null
    fun getRewardLoader(platform: IPlatform): IMaterialLoaderType {
        return rewardLoaderType
                ?: object : KsBaseLoaderType(platform, "kuaishou_reward", 4) {
                    override fun createLoadImpl(mediationSpace: Int, placement: String, size: StripSize?): LoadImpl {
                        return KsIncentiveLoad(mediationSpace, placement, this)
                    }
                }.also { rewardLoaderType = it }
    }

    private var splashLoaderType: IMaterialLoaderType? = null
    fun getSplashLoader(platform: IPlatform): IMaterialLoaderType {
        return splashLoaderType
                ?: object : KsBaseLoaderType(platform, "kuaishou_splash", 6) {
                    override fun createLoadImpl(mediationSpace: Int, placement: String, size: StripSize?): LoadImpl {
                        return KsSplashLoad(mediationSpace, placement, this)
                    }
                }.also { splashLoaderType = it }
    }
}
