package com.eldedor.android.mediation.impl.zg

import com.daltedex.ezalter.EzalterClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A ZG placement's settings: the remote param "zg_icon_<placementId>" of the app's config answer, a
 * JSON object such as {"open_types":[1],"activate_days":[2,3]}. The params are kept locally, so the
 * config is always ready; without the param every value is null and the loader's defaults apply.
 */
class ZGConfig(placementId: Int) {
    private val value: String? = EzalterClient.getInstance().getParamStringValue("zg_icon_$placementId", null)
    private val json: JSONObject? = try {
        value?.let { JSONObject(it) }
    } catch (e: JSONException) {
        null
    }

    fun isReady() = true

    fun awaitReady() = isReady()

    /** Nothing is held per request. */
    fun onRequestHandled() {}

    /** False when the param is there but no JSON object. */
    fun hasData() = value == null || json != null

    fun getInstallDays() = int("install_days")

    fun getActivateDays() = ints("activate_days")

    fun getAdConfigIds() = ints("ad_config_ids")

    fun getSspIds() = ints("ssp_ids")

    fun getCacheExcludedSspIds(): Collection<Int>? = ints("cache_excluded_ssp_ids")

    fun getSourceExcludedSspIds(): Collection<Int>? = ints("source_excluded_ssp_ids")

    /** 0 all, 1 activated, 2 apk, 3 installed. */
    fun getOpenTypes() = ints("open_types")

    fun isCleanEnabled(): Boolean? = if (json?.has("clean_enabled") == true) json.optBoolean("clean_enabled") else null

    fun getCpaMode() = int("cpa_mode")

    fun getInstallDelayMinutes() = int("install_delay_minutes")

    private fun int(key: String): Int? = if (json?.has(key) == true) json.optInt(key) else null

    private fun ints(key: String): List<Int>? = json?.optJSONArray(key)?.let { array: JSONArray ->
        (0 until array.length()).map { array.optInt(it) }
    }
}
