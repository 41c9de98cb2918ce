/*
 * Builds the TT loader types that the platform offers, with one getter for each type. Each type is
 * an anonymous BaseMaterialLoaderType whose createLoadImpl hands the space, placement and strip
 * size to a factory lambda. That lambda picks the loader class and, for native ads, the format.
 * The popup, embedded and strip kinds each have more than one type, told apart by name and loader.
 */
package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

/**
 * Each getter creates its loader type on first use and caches it in a static field. Once a type is
 * cached, the platform passed on later calls is ignored. Kinds: 1 embedded, 2 popup, 3 strip,
 * 4 incentive, 6 splash.
 */
class TTLoaderTypes {
    /**
     * One field per getter. Each stays null until its getter's first call and is then held as
     * static state for as long as the class is loaded.
     */
    private static IMaterialLoaderType splashType;
    private static IMaterialLoaderType firstPopupType;
    private static IMaterialLoaderType secondPopupType;
    private static IMaterialLoaderType firstStripType;
    private static IMaterialLoaderType secondStripType;
    private static IMaterialLoaderType thirdStripType;
    private static IMaterialLoaderType firstEmbeddedType;
    private static IMaterialLoaderType secondEmbeddedType;
    private static IMaterialLoaderType drawType;
    private static IMaterialLoaderType incentiveType;

    /**
     * Has the same shape as the loader constructors, with the type last, so strip loaders can be
     * referenced as TTStripLoader::new while the other factories drop the size.
     */
    private interface LoaderFactory {
        LoadImpl create(int space, String placement, StripSize size, IMaterialLoaderType type);
    }

    private static IMaterialLoaderType newType(IPlatform platform, String name, int kind, LoaderFactory factory) {
        return new BaseMaterialLoaderType(platform, name, kind) {
            @Override
            public LoadImpl createLoadImpl(int sn, String pos, StripSize size) {
                // Passes the anonymous type itself, so every loader it creates reports to the type
                // that made it.
                return factory.create(sn, pos, size, this);
            }
        };
    }

    static IMaterialLoaderType splashType(IPlatform platform) {
        if (splashType == null) {
            // The strip size is ignored here, as it is in every factory except the strip ones.
            splashType = newType(platform, "toutiao_splash", 6, (sn, pos, size, t) -> new TTSplashLoader(sn, pos, t));
        }
        return splashType;
    }

    static IMaterialLoaderType firstPopupType(IPlatform platform) {
        if (firstPopupType == null) {
            // Both popup types have kind 2: this one loads full-screen videos and the second one
            // loads interaction ads.
            firstPopupType = newType(platform, "toutiao_popup", 2, (sn, pos, size, t) -> new TTFullScreenLoader(sn, pos, t));
        }
        return firstPopupType;
    }

    static IMaterialLoaderType secondPopupType(IPlatform platform) {
        if (secondPopupType == null) {
            secondPopupType = newType(platform, "toutiao_popup_2", 2, (sn, pos, size, t) -> new TTInteractionLoader(sn, pos, t));
        }
        return secondPopupType;
    }

    // The three strip types load the same express ads and differ only by name.
    static IMaterialLoaderType firstStripType(IPlatform platform) {
        if (firstStripType == null) {
            firstStripType = newType(platform, "toutiao_strip", 3, TTStripLoader::new);
        }
        return firstStripType;
    }

    static IMaterialLoaderType secondStripType(IPlatform platform) {
        if (secondStripType == null) {
            secondStripType = newType(platform, "toutiao_strip_2", 3, TTStripLoader::new);
        }
        return secondStripType;
    }

    static IMaterialLoaderType thirdStripType(IPlatform platform) {
        if (thirdStripType == null) {
            thirdStripType = newType(platform, "toutiao_strip_3", 3, TTStripLoader::new);
        }
        return thirdStripType;
    }

    static IMaterialLoaderType firstEmbeddedType(IPlatform platform) {
        if (firstEmbeddedType == null) {
            // The two embedded types and the draw type all have kind 1 and use TTNativeLoader;
            // only the format differs, FEED here and NATIVE and DRAW in the next two.
            firstEmbeddedType = newType(platform, "toutiao_embedded", 1,
                    (sn, pos, size, t) -> new TTNativeLoader(sn, pos, TTNativeLoader.FEED, t));
        }
        return firstEmbeddedType;
    }

    static IMaterialLoaderType secondEmbeddedType(IPlatform platform) {
        if (secondEmbeddedType == null) {
            secondEmbeddedType = newType(platform, "toutiao_embedded_2", 1,
                    (sn, pos, size, t) -> new TTNativeLoader(sn, pos, TTNativeLoader.NATIVE, t));
        }
        return secondEmbeddedType;
    }

    static IMaterialLoaderType drawType(IPlatform platform) {
        if (drawType == null) {
            drawType = newType(platform, "toutiao_draw", 1,
                    (sn, pos, size, t) -> new TTNativeLoader(sn, pos, TTNativeLoader.DRAW, t));
        }
        return drawType;
    }

    static IMaterialLoaderType incentiveType(IPlatform platform) {
        if (incentiveType == null) {
            incentiveType = newType(platform, "toutiao_incentive", 4, (sn, pos, size, t) -> new TTIncentiveLoader(sn, pos, t));
        }
        return incentiveType;
    }
}
