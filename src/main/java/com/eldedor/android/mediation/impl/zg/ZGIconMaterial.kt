/*
 * Turns a ZG record into an embedded material whose click opens the recorded app. registerView
 * routes the view's clicks to callToAction. Both the impression and a successful click are counted
 * in the material and recorded as conversion events that carry the record's fields.
 */
package com.eldedor.android.mediation.impl.zg

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl
import com.eldedor.android.mediation.impl.zg.monitor.AppConversionCollection
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils
import java.io.File

/**
 * An app of a ZG record offered as an icon ad: the app's name, its package and its icon. The call
 * to action opens the installed app, or else the downloaded APK's installer.
 */
class ZGIconMaterial(private val context: Context, private val record: ZGRecord) : EmbeddedMaterialImpl() {

    override fun getTitle() = record.appName

    override fun getDescription() = record.packageName

    override fun getIconUrl() = record.iconUrl

    override fun getMediaType() = 0

    override fun getMaterialType() = 133

    override fun getRawAd(): Any = record

    override fun getBannerUrl(): String? = null

    override fun getActionTitle(): String? = null

    override fun getImageOrientation() = 0

    /**
     * Any earlier click listener on the view is replaced.
     */
    override fun registerView(context: Context, clickableView: View): Boolean {
        clickableView.setOnClickListener { callToAction(it) }
        return true
    }

    override fun unRegisterView() {}

    override fun destroy() {}

    override fun onImpressionForCallToAction(view: View) {
        onSSPShown()
        recordEvent("ZG_ICON_AD_IMPRESSION")
    }

    override fun callToAction(view: View): Boolean {
        val installed = ZGUtils.isPackageInstalled(context, record.packageName)
        // An installed package uses its launch intent, which can be null. Otherwise an available
        // APK opens the package installer. With neither, nothing starts and the method returns
        // false.
        val intent = (if (installed) {
            context.packageManager.getLaunchIntentForPackage(record.packageName)
        } else if (ZGUtils.checkApkFileAvailable(record)) {
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(record.apkPath!!)),
                    "application/vnd.android.package-archive")
        } else {
            null
        }) ?: return false
        // The new-task flag lets the start succeed from a context that is not an activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        onClick()
        recordEvent("ZG_ICON_AD_CLICK")
        // Only the launch of an installed app is reported as an activation; starting the installer
        // is not.
        if (installed) ZGSDK.onActivateApp(record, false)
        return true
    }

    private fun recordEvent(event: String) {
        // A null placement is sent as empty text.
        AppConversionCollection.getInstance().recordData(event, hashMapOf("tu" to record.tu,
                "placement" to (placement ?: ""), "app_sspid" to record.sspId, "app_package" to record.packageName))
    }
}
