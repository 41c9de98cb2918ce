package com.eldedor.android.mediation.impl.zg

import android.app.usage.UsageStatsManager
import android.content.Context
import com.eldedor.android.mediation.api.IZGApi
import com.eldedor.android.mediation.impl.ng.NgAdmUtils
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.tracking.Adm
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The ZG records, one JSON per package in the preferences "zg_records", so they survive a restart.
 * A click on an app ad whose Adm names its package makes the record; a later click on the same
 * package keeps the first.
 */
object ZGRecordStore : IZGApi {
    private val gson = Gson()

    private fun prefs() = ZGSDK.appContext.getSharedPreferences("zg_records", Context.MODE_PRIVATE)

    @Synchronized
    fun all(): List<ZGRecord> = prefs().all.values.map { gson.fromJson(it as String, ZGRecord::class.java) }

    @Synchronized
    fun find(packageName: String): ZGRecord? = prefs().getString(packageName, null)?.let { gson.fromJson(it, ZGRecord::class.java) }

    @Synchronized
    fun save(record: ZGRecord) {
        prefs().edit().putString(record.packageName, gson.toJson(record)).apply()
    }

    /**
     * The package, name and icon come from [adm] when it is an Adm, or Naga's raw data (a String,
     * read by NgAdmUtils); other shapes make no record.
     */
    @Synchronized
    override fun trackAppAd(materialSpace: Int, configId: Int, sspId: Int, placement: String?, outerGroupIndex: Int,
                            innerGroupIndex: Int, extra1: Any?, extra2: Any?, adm: Any?, requestId: String?,
                            clicked: Boolean, updatedEcpm: Double) {
        val json = JSONObject(when (adm) {
            is Adm -> adm
            is String -> NgAdmUtils.fromRaw(adm)
            else -> return
        }.toString())
        val packageName = json.optString("app")
        if (packageName.isEmpty() || find(packageName) != null) return
        save(ZGRecord(packageName, json.optString("title"), json.optString("icon"), materialSpace, configId, sspId,
                placement ?: "", requestId ?: ""))
    }

    object Updater {
        /**
         * Records whose installed app the system's usage stats show used since its install and
         * last known open are cleaned (their last open time updated); the others are kept.
         */
        fun updateRecords(context: Context, records: List<ZGRecord>, keep: (List<ZGRecord>) -> Unit,
                          clean: (List<ZGRecord>) -> Unit) {
            val stats = (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
                    .queryAndAggregateUsageStats(records.minOf { it.installTime }, System.currentTimeMillis())
            val (opened, kept) = records.partition {
                it.isInstalled && (stats[it.packageName]?.lastTimeUsed ?: 0) > maxOf(it.installTime, it.lastOpenTime)
            }
            for (it in opened) {
                it.lastOpenTime = stats[it.packageName]!!.lastTimeUsed
                save(it)
            }
            keep(kept)
            clean(opened)
        }
    }
}
