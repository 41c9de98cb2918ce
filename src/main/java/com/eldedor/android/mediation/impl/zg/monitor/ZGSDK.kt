package com.eldedor.android.mediation.impl.zg.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.eldedor.android.mediation.impl.zg.ZGRecordStore
import java.util.concurrent.Executors

/**
 * The ZG records' events: the app ad's package added (install), its APK downloaded, the app opened.
 */
object ZGSDK {
    private var debug = false
    lateinit var appContext: Context
        private set
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "ZGSDK").apply { isDaemon = true } }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun isDebug() = debug

    /** Starts listening for installs; the debug flag follows the app's debuggable flag. */
    fun init(context: Context) {
        appContext = context.applicationContext
        debug = (appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        filter.addDataScheme("package")
        appContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                intent.data?.schemeSpecificPart?.let { pkg -> runOnWorkerThread { onPackageAdded(pkg) } }
            }
        }, filter)
    }

    fun runOnWorkerThread(block: () -> Unit) {
        worker.execute(block)
    }

    fun runOnMainThread(block: () -> Unit) {
        mainHandler.post(block)
    }

    /** All stored records, given on the worker thread. */
    fun queryAllAvailableRecord(callback: (List<ZGRecord>) -> Unit) {
        runOnWorkerThread { callback(ZGRecordStore.all()) }
    }

    /**
     * The app of [record] was opened: by the ZG material, or, with [bySystem], as the system's
     * usage stats report (lastOpenTime is then already the reported time).
     */
    fun onActivateApp(record: ZGRecord, bySystem: Boolean) {
        if (!bySystem) record.lastOpenTime = System.currentTimeMillis()
        if (record.activateTime == 0L) record.activateTime = record.lastOpenTime
        record.isOpened = true
        ZGRecordStore.save(record)
        AppConversionCollection.getInstance().recordData("ZG_APP_ACTIVATE", hashMapOf("tu" to record.tu,
                "app_sspid" to record.sspId, "app_package" to record.packageName, "by_system" to bySystem))
    }

    /**
     * For the networks' download listeners: the APK of an app ad finished downloading.
     *
     * @param apkPath the APK file, null when the network does not tell
     */
    @JvmStatic
    fun onApkDownloaded(packageName: String?, apkPath: String?) {
        val record = packageName?.let { ZGRecordStore.find(it) } ?: return
        record.downloadTime = System.currentTimeMillis()
        if (apkPath != null) record.apkPath = apkPath
        ZGRecordStore.save(record)
    }

    private fun onPackageAdded(packageName: String) {
        val record = ZGRecordStore.find(packageName) ?: return
        if (record.installTime != 0L) return
        record.isInstalled = true
        record.installTime = try {
            appContext.packageManager.getPackageInfo(packageName, 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            System.currentTimeMillis()
        }
        ZGRecordStore.save(record)
    }
}
