/*
 * Helpers for the ZG records: whether a package is installed, whether a record's APK path names an
 * existing file, and how many calendar days lie between two dates.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.content.Context
import android.content.pm.PackageManager
import android.text.format.DateUtils
import java.io.File
import java.util.Calendar
import java.util.Date

object ZGUtils {

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the only signal used here.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun checkApkFileAvailable(record: ZGRecord): Boolean {
        // A null apkPath gives false, and so does a path to a directory.
        return record.apkPath?.let { File(it).isFile } == true
    }

    /** Calendar days from [from] to [to] in the local time zone: 0 the same day, 1 the next. */
    fun getGapDays(from: Date, to: Date): Int {
        // Rounding absorbs a 23- or 25-hour day across a daylight-saving change: 23 hours divided
        // by 24 is about 0.96, which rounds to 1.
        return Math.round((startOfDay(to) - startOfDay(from)).toDouble() / DateUtils.DAY_IN_MILLIS).toInt()
    }

    private fun startOfDay(date: Date): Long {
        // Calendar.getInstance uses the default time zone, so day boundaries are local midnights.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
