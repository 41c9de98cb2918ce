/*
 * Describes each Tencent ad slot as a loader type with its own name and kind number. Asking a type
 * for a LoadImpl runs that slot's Factory, which builds the matching Tencent loader. Types that
 * build the same loader class share a kind number: 2 for both popups and 3 for all three strips.
 * The fields hold the cached types, and each stays null until its getter first runs.
 */
package com.eldedor.android.mediation.impl.tc;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

/**
 * Each getter creates its loader type on first use and caches it in a static field. Once a type is
 * cached, the platform passed on later calls is ignored. The two popups share one loader, and so
 * do the three strips.
 */
class TCLoaderTypes {
    /** The SSP id of every Tencent loader. */
    static final int SSP_ID = 102;

    /**
     * One cached type per slot; nothing in this class sets a field back to null once it is filled.
     */
    private static IMaterialLoaderType incentiveType;
    private static IMaterialLoaderType popupType;
    private static IMaterialLoaderType secondaryPopupType;
    private static IMaterialLoaderType stripType;
    private static IMaterialLoaderType secondaryStripType;
    private static IMaterialLoaderType tertiaryStripType;
    private static IMaterialLoaderType embeddedType;
    private static IMaterialLoaderType splashType;

    /**
     * Builds the loader for one request. Only TencentExpressLoader uses size; the other lambdas
     * drop it.
     */
    private interface Factory {
        LoadImpl create(int space, String placement, StripSize size, IMaterialLoaderType type);
    }

    /**
     * The anonymous subclass passes itself to the factory, so each loader points back at this
     * cached type rather than at a new one. platform, name and kind go only to
     * BaseMaterialLoaderType.
     */
    private static IMaterialLoaderType create(IPlatform platform, String name, int kind, Factory factory) {
        return new BaseMaterialLoaderType(platform, name, kind) {
            @Override
            public LoadImpl createLoadImpl(int space, String placement, StripSize size) {
                return factory.create(space, placement, size, this);
            }
        };
    }

    static IMaterialLoaderType incentiveType(IPlatform platform) {
        if (incentiveType == null) {
            // The lambda drops size because TencentRewardLoader's constructor takes no strip size.
            incentiveType = create(platform, "tencent_incentive", 4, (sn, pos, size, type) -> new TencentRewardLoader(sn, pos, type));
        }
        return incentiveType;
    }

    static IMaterialLoaderType popupType(IPlatform platform) {
        if (popupType == null) {
            popupType = create(platform, "tencent_popup", 2, (sn, pos, size, type) -> new TencentInterstitialLoader(sn, pos, type));
        }
        return popupType;
    }

    static IMaterialLoaderType secondaryPopupType(IPlatform platform) {
        if (secondaryPopupType == null) {
            // Same loader class and kind as popupType, but a separate name and a separate cached
            // instance, so the two slots stay distinct types.
            secondaryPopupType = create(platform, "tencent_popup_2", 2, (sn, pos, size, type) -> new TencentInterstitialLoader(sn, pos, type));
        }
        return secondaryPopupType;
    }

    static IMaterialLoaderType stripType(IPlatform platform) {
        if (stripType == null) {
            // TencentExpressLoader's constructor takes exactly Factory's parameters, so a method
            // reference is enough. It is the one loader that receives the strip size.
            stripType = create(platform, "tencent_strip", 3, TencentExpressLoader::new);
        }
        return stripType;
    }

    static IMaterialLoaderType secondaryStripType(IPlatform platform) {
        if (secondaryStripType == null) {
            secondaryStripType = create(platform, "tencent_strip_2", 3, TencentExpressLoader::new);
        }
        return secondaryStripType;
    }

    static IMaterialLoaderType tertiaryStripType(IPlatform platform) {
        if (tertiaryStripType == null) {
            tertiaryStripType = create(platform, "tencent_strip_3", 3, TencentExpressLoader::new);
        }
        return tertiaryStripType;
    }

    static IMaterialLoaderType embeddedType(IPlatform platform) {
        if (embeddedType == null) {
            embeddedType = create(platform, "tencent_embedded", 1, (sn, pos, size, type) -> new TencentNativeLoader(sn, pos, type));
        }
        return embeddedType;
    }

    static IMaterialLoaderType splashType(IPlatform platform) {
        if (splashType == null) {
            splashType = create(platform, "tencent_splash", 6, (sn, pos, size, type) -> new TencentSplashLoader(sn, pos, type));
        }
        return splashType;
    }
}
