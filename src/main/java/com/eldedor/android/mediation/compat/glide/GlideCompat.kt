/*
 * Routes image loading and request-manager creation to whichever Glide major version is on the
 * classpath. The object's init probes for marker classes once and stores 4, 3 or 0 in
 * glideVersion, and loadImage and with then branch on that value. A known version uses only its
 * matching wrapper, while 0 tries the version 4 wrapper first and falls back to version 3 when a
 * NoSuchMethodError surfaces. loadImage only prints linking errors, whereas with must return a
 * manager and so turns them into a RuntimeException.
 */
package com.eldedor.android.mediation.compat.glide

import android.content.Context
import android.widget.ImageView

object GlideCompat {

    /**
     * 0 means neither marker class was found; only detectGlideVersion writes this, once, during
     * object initialization.
     */
    private var glideVersion = 0

    init {
        detectGlideVersion()
    }

    private fun detectGlideVersion() {
        try {
            // RequestBuilder is probed first, so a classpath with this class is recorded as 4
            // without checking for the older class.
            Class.forName("com.bumptech.glide.RequestBuilder")
            glideVersion = 4
        } catch (e: ClassNotFoundException) {
            try {
                // If this lookup also fails the value stays 0, and the choice is made at call time
                // by the fallback branches.
                Class.forName("com.bumptech.glide.DrawableTypeRequest")
                glideVersion = 3
            } catch (e2: ClassNotFoundException) {
            }
        }
    }

    @JvmStatic
    fun loadImage(imageview: ImageView, imageUrl: String) {
        when (glideVersion) {
            3 -> try {
                GlideV3Compat.loadImage(imageview, imageUrl)
            } catch (e: NoSuchMethodError) {
                e.printStackTrace()
            }
            4 -> try {
                GlideV4Compat.loadImage(imageview, imageUrl)
            } catch (e: NoSuchMethodError) {
                e.printStackTrace()
            }
            else -> try {
                // Unknown version: try the version 4 path, and on a NoSuchMethodError retry with
                // version 3; a second failure is only printed.
                GlideV4Compat.loadImage(imageview, imageUrl)
            } catch (e: NoSuchMethodError) {
                e.printStackTrace()
                try {
                    GlideV3Compat.loadImage(imageview, imageUrl)
                }catch (e2: NoSuchMethodError) {
                    e2.printStackTrace()
                }
            }
        }
    }

    @JvmStatic
    fun with(context: Context): RequestManagerCompat {
        return when (glideVersion) {
            3 -> try {
                V3RequestManagerCompat(GlideV3Compat.with(context))
            }catch (e: NoSuchMethodError) {
                e.printStackTrace()
                // A failure here cannot be ignored because a RequestManagerCompat must be
                // returned, so it is rethrown as an unchecked exception.
                throw RuntimeException("Missing glide sdk dependencies.")
            }
            4 -> try {
                V4RequestManagerCompat(GlideV4Compat.with(context))
            }catch (e: NoSuchMethodError) {
                e.printStackTrace()
                throw RuntimeException("Missing glide sdk dependencies.")
            }
            else -> try {
                // Same fallback order as loadImage, but the exception is thrown only after both
                // versions fail.
                V4RequestManagerCompat(GlideV4Compat.with(context))
            }catch (e: NoSuchMethodError) {
                e.printStackTrace()
                try {
                    V3RequestManagerCompat(GlideV3Compat.with(context))
                }catch (e2: NoSuchMethodError) {
                    e2.printStackTrace()
                    throw RuntimeException("Missing glide sdk dependencies.")
                }
            }
        }
    }

}
