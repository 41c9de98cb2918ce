/*
 * Parses a mediation config response into per-platform frequency limits, a reader policy, and raw
 * strings for the function config, switch list, version and referrer, then serves them through
 * IFunctionConfig getters. parseConfig is the only method that writes this state. It reads
 * timestamps from the outer JSON and can decrypt a nested data payload, which it hands to the
 * onConfigParsed hook. It then fills platformConfigs and readerPolicy from that payload's
 * info_list. The getters and getMatchingConfigs only read platformConfigs, so they reflect the
 * latest parse. Name lookups use exact keys, while matchesPlatformKey compares without case and
 * accepts ALL-style wildcards.
 */
package com.eldedor.android.mediation;

import android.text.TextUtils;

import com.eldedor.android.mediation.api.IFunctionConfig;
import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;
import com.eldedor.android.mediation.utility.ConfigErrorResolver;
import com.eldedor.android.resource.ui.core.CryptoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFunctionConfig implements IFunctionConfig {
	/**
	 * Key for limits that cover every platform; the ...ForAll getters read it, and
	 * matchesPlatformKey treats it as matching anything.
	 */
	private static final String ALL_KEY = "ALL";
	/**
	 * Seconds until the next config request; each successful parse replaces it with
	 * next_request_interval, or with getDefaultNextRequestInterval when that field is absent.
	 */
	public long nextRequestInterval = DEFAULT_NEXT_REQUEST_INTERVAL;

	/**
	 * Filled only from info_list entries that carry a non-empty ad_reader_policy_enable value;
	 * both maps hold key-to-count pairs, and entries with empty keys are dropped.
	 */
	private static class ReaderPolicyConfig implements IFunctionConfigReaderPolicy
	{
		boolean enabled = false;
		Map<String,Integer> adFreeCounts = new HashMap<String, Integer>();
		Map<String,Integer> adFrequencyCounts = new HashMap<String, Integer>();

		@Override
		public Map<String, Integer> getAdFreeReaderPolicy() {
			return adFreeCounts;
		}

		@Override
		public Map<String, Integer> getAdFrequencyReaderPolicy() {
			return adFrequencyCounts;
		}

		@Override
		public boolean isAdReaderPolicyEnable() {
			return enabled;
		}
	}

	/**
	 * Limits for one platform key as read from an info_list entry; each field is 0 when the entry
	 * omits it.
	 */
	public static class PlatformFrequencyConfig
	{
		public String platform = "";
		public int impressionFrequency = 0;
		public int impressionInterval = 0;
		public int clickFrequency = 0;
		public int clickInterval = 0;
	}

	/**
	 * 3 * 3600 = 10800 seconds, which is three hours.
	 */
	private static final long DEFAULT_NEXT_REQUEST_INTERVAL = 3 * 3600; // in seconds

	/**
	 * Set from ConfigErrorResolver at the end of a parse that throws nothing; 8002 after a
	 * JSONException and 8004 after any other exception inside parseConfig.
	 */
	public int configErrorCode = 0;

	/**
	 * Keyed by the platform string exactly as it appears in info_list; a later entry with the same
	 * platform replaces the earlier one, and parseConfig only adds or replaces entries, so keys
	 * from an earlier parse stay.
	 */
	private HashMap<String, PlatformFrequencyConfig> platformConfigs = new HashMap<String, PlatformFrequencyConfig>();

	private ReaderPolicyConfig readerPolicy;

	private Object tag = null;

	public String functionConfig;

	public String switchList;

	public String version;

	public String referrer;

	public long timestamp;

	public long versionTimestamp;

	public long configTimestamp;
	
	public long activateTimestamp;

	/**
	 * Gathers every config whose key passes matchesPlatformKey, so one call can return the ALL
	 * entry, the platform entry and position-specific entries together; the order follows HashMap
	 * iteration and is not fixed.
	 */
	public List<PlatformFrequencyConfig> getMatchingConfigs(String platform, String pos) {
		List<PlatformFrequencyConfig> result = new ArrayList<>();
		for (Map.Entry<String, PlatformFrequencyConfig> entry : platformConfigs.entrySet()) {
			String key = entry.getKey();
			if (matchesPlatformKey(key, platform, pos)) {
				result.add(entry.getValue());
			}
		}
		return result;
	}

	@Override
	public int getClickInterval(String platform) {
		// Exact, case-sensitive lookup; a platform with no entry yields 0, the same as an entry
		// whose value is 0, and the other per-platform getters follow this pattern.
		PlatformFrequencyConfig config = platformConfigs.get(platform);
		return (config == null)
				? 0 : config.clickInterval;
	}

	@Override
	public int getClickIntervalForAll() {
		// Reads only the ALL entry; returns 0 when info_list had no platform named ALL.
		PlatformFrequencyConfig config = platformConfigs.get(ALL_KEY);
		return (config == null) ? 0 : config.clickInterval;
	}

	@Override
	public int getClickLimit(String platform) {
		PlatformFrequencyConfig config = platformConfigs.get(platform);
		return (config == null) ? 0 : config.clickFrequency;
	}

	@Override
	public int getClickLimitForAll() {
		PlatformFrequencyConfig config = platformConfigs.get(ALL_KEY);
		return (config == null) ? 0 : config.clickFrequency;
	}

	@Override
	public int getConfigErrorCode() {
		return this.configErrorCode;
	}

	@Override
	public String getFunctionConfig() {
		return this.functionConfig;
	}

	@Override
	public int getImpressionInterval(String platform) {
		PlatformFrequencyConfig config = platformConfigs.get(platform);
		return (config == null) ? 0 : config.impressionInterval;
	}

	@Override
	public int getImpressionIntervalForAll() {
		PlatformFrequencyConfig config = platformConfigs.get(ALL_KEY);
		return (config == null) ? 0 : config.impressionInterval;
	}

	@Override
	public int getImpressionLimit(String platform) {
		PlatformFrequencyConfig config = platformConfigs.get(platform);
		return (config == null) ? 0 : config.impressionFrequency;
	}

	@Override
	public int getImpressionLimitForAll() {
		PlatformFrequencyConfig config = platformConfigs.get(ALL_KEY);
		return (config == null) ? 0 : config.impressionFrequency;
	}

	/**
	 * Returns null for every position, as does getTemplates, so callers must handle a null
	 * template.
	 */
	@Override
	public JSONObject getTemplate(String pos) {
		return null;
	}

	@Override
	public List<JSONObject> getTemplates(String pos) {
		return null;
	}

	@Override
	public IFunctionConfigReaderPolicy getReaderPolicyConfig() {
		// Null until a parse finds an info_list entry with ad_reader_policy_enable set.
		return readerPolicy;
	}

	@Override
	public String getReferrer() {
		return referrer;
	}

	@Override
	public String getVersion() {
		return version;
	}

	/**
	 * 配置key与当前广告的渠道和位置是否匹配
	 */
	public static boolean matchesPlatformKey(String configKey, String platform, String pos) {
		// An ALL key matches any platform and position; past this check configKey must be
		// non-null.
		if (ALL_KEY.equalsIgnoreCase(configKey)) {
			return true;
		}
		if (configKey.equalsIgnoreCase(platform)) {
			return true;
		}
		// Key "baidu_ALL" matches every position of platform baidu.
		if (configKey.equalsIgnoreCase(platform + "_ALL")) {
			return true;
		}
		if (configKey.equalsIgnoreCase(pos)) {
			return true;
		}
		// Position wildcard: with platform "baidu" and pos "baidu_splash", the suffix after
		// "baidu_" is "splash", so key "ALL_splash" matches. The startsWith test is case-sensitive
		// even though the key comparisons are not.
		if (pos.startsWith(platform + "_") && configKey.equalsIgnoreCase("ALL_" + pos.substring(platform.length() + 1))) {
			return true;
		}
		return false;
	}

	/**
	 * referrer, functionConfig and switchList are cleared first, so a response without them does
	 * not keep earlier values. The timestamps, version and nextRequestInterval are overwritten
	 * only as they are read, so after an exception any field past the failure point keeps its old
	 * value.
	 */
	public void parseConfig(String jsonString) {
		this.referrer = null;
		this.functionConfig = null;
		this.switchList = null;
		try {
			JSONObject jsonResponse = new JSONObject(jsonString);
			// When enc is true the data field is decrypted and parsed; timestamps, trans_back and
			// next_request_interval are still read from the outer object.
			boolean hasEnc = jsonResponse.optBoolean("enc", false);
			timestamp = jsonResponse.optLong("timestamp", 0);
			versionTimestamp = jsonResponse.optLong("version_timestamp", 0);
			configTimestamp = jsonResponse.optLong("config_timestamp", 0);
			activateTimestamp = jsonResponse.optLong("activate_timestamp", 0);
			JSONObject dataResponse = jsonResponse;
			if (hasEnc) {
				String decryptBody = CryptoUtils.decrypt(jsonResponse.getString("data"));
				dataResponse = new JSONObject(decryptBody);
			}
			// The subclass hook runs before info_list is handled and receives the decrypted
			// payload when enc is set.
			onConfigParsed(dataResponse);
			long activate_time = dataResponse.optLong("activate_time", 0);
			// info_list is applied only when activate_time is absent or not positive; otherwise
			// platformConfigs, readerPolicy and functionConfig stay as they were.
			if (dataResponse.has("info_list") && activate_time <= 0) {
				JSONArray infoList = dataResponse.getJSONArray("info_list");
				for (int i = 0, size = infoList.length(); i < size; ++i)
				{
					JSONObject platFeature = infoList.getJSONObject(i);
					String platform = platFeature.optString("platform");
					// An entry without a platform adds no limits but can still define the reader
					// policy below.
					if (!TextUtils.isEmpty(platform)) {
						PlatformFrequencyConfig pc = new PlatformFrequencyConfig();
						pc.platform = platform;
						pc.impressionFrequency = platFeature.optInt("impression_frequency", 0);
						pc.impressionInterval = platFeature.optInt("impression_interval", 0);
						pc.clickFrequency = platFeature.optInt("click_frequency", 0);
						pc.clickInterval = platFeature.optInt("click_interval", 0);
						platformConfigs.put(platform, pc);
					}
                    if (!TextUtils.isEmpty(platFeature.optString("ad_reader_policy_enable"))) {
                        // A new policy object is made for each entry that carries the flag, so the
                        // last such entry in info_list decides the policy.
                        readerPolicy = new ReaderPolicyConfig();
                        readerPolicy.enabled = platFeature.optBoolean("ad_reader_policy_enable", false);
                        JSONArray jsonArray = platFeature.optJSONArray("ad_free_reader_policy");
                        if (jsonArray != null) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject policyEntry = jsonArray.getJSONObject(j);
                                String key = policyEntry.optString("key");
                                int value = policyEntry.optInt("value", 0);
                                if (!key.isEmpty()) {
                                    readerPolicy.adFreeCounts.put(key, value);
                                }
                            }
                        }
                        JSONArray jsonArrayFreq = platFeature.optJSONArray("ad_freq_reader_policy");
                        if (jsonArrayFreq != null) {
                            for (int j = 0; j < jsonArrayFreq.length(); j++) {
                                JSONObject policyEntry = jsonArrayFreq.getJSONObject(j);
                                String key = policyEntry.optString("key");
                                int value = policyEntry.optInt("value", 0);
                                if (!key.isEmpty()) {
                                    readerPolicy.adFrequencyCounts.put(key, value);
                                }
                            }
                        }
                    }
				}
				// Keeps the whole info_list as JSON text for getFunctionConfig, including entries
				// skipped above.
				functionConfig = infoList.toString();
			}
			if (dataResponse.has("switch_list")) {
				this.switchList = dataResponse.getJSONArray("switch_list").toString();
			}
			String trans_back = jsonResponse.optString("trans_back");
			// version is the raw trans_back string and is empty when the field is missing. The
			// referrer is read only when that string is non-empty, and the string must then be
			// valid JSON, or the JSONException path sets 8002.
			this.version = trans_back;
			if (!TextUtils.isEmpty(trans_back)) {
				JSONObject json = new JSONObject(trans_back);
				this.referrer = json.optString("referrer");
			}

			// The default comes through an overridable getter so that subclasses can change it.
			nextRequestInterval = jsonResponse.optLong("next_request_interval", getDefaultNextRequestInterval());
			// The resolver works on the raw string; its code, 0 for success, is the config's.
			configErrorCode = ConfigErrorResolver.resolve(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			configErrorCode = 8002;
		} catch (Exception e) {
			e.printStackTrace();
			configErrorCode = 8004;
		}
	}

	/**
	 * Default used when the response has no next_request_interval: 10800 seconds here.
	 */
	protected long getDefaultNextRequestInterval() {
		return DEFAULT_NEXT_REQUEST_INTERVAL;
	}

	/**
	 * Does nothing here; subclasses override it to read extra fields from the payload, which is
	 * decrypted when enc is set.
	 */
	protected void onConfigParsed(JSONObject jsonResponse)
	{

	}
}
