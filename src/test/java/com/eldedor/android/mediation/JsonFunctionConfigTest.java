/*
 * Feeds JSON strings to JsonFunctionConfig.parseConfig and reads back the limits, reader policy,
 * referrer and error code it exposes. The cases are a plain response, one whose payload is Base64
 * in "data" with "enc" set to true, and broken or refused bodies. In the second test one instance
 * is parsed three times, and each parse's error code replaces the one before.
 */
package com.eldedor.android.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class JsonFunctionConfigTest {

    @Test
    public void plainResponseGivesPlatformLimitsTheAllKeyAndTheReaderPolicy() {
        JsonFunctionConfig config = new JsonFunctionConfig();
        // trans_back is JSON nested in a string, hence the escaped quotes. info_list entries with
        // a platform give limits for that platform, the "ALL" entry gives the global ones, and the
        // entry without a platform gives the reader policy.
        config.parseConfig("{\"next_request_interval\":60,\"trans_back\":\"{\\\"referrer\\\":\\\"r1\\\"}\","
                + "\"info_list\":[{\"platform\":\"baidu\",\"impression_frequency\":5,\"click_interval\":30},"
                + "{\"platform\":\"ALL\",\"impression_frequency\":9,\"click_frequency\":2},"
                + "{\"ad_reader_policy_enable\":true,\"ad_free_reader_policy\":[{\"key\":\"k1\",\"value\":3}]}]}");

        assertEquals(0, config.getConfigErrorCode());
        assertEquals(5, config.getImpressionLimit("baidu"));
        assertEquals(30, config.getClickInterval("baidu"));
        // A platform with no entry reads 0.
        assertEquals(0, config.getImpressionLimit("toutiao"));
        assertEquals(9, config.getImpressionLimitForAll());
        assertEquals(2, config.getClickLimitForAll());
        assertTrue(config.getReaderPolicyConfig().isAdReaderPolicyEnable());
        assertEquals(Integer.valueOf(3), config.getReaderPolicyConfig().getAdFreeReaderPolicy().get("k1"));
        assertEquals("r1", config.getReferrer());
        assertEquals(60, config.nextRequestInterval);
    }

    @Test
    public void encDataIsDecodedAndBrokenOrRefusedResponsesGiveTheirCodes() {
        String data = Base64.getEncoder().encodeToString(
                "{\"info_list\":[{\"platform\":\"toutiao\",\"click_frequency\":4}]}".getBytes(StandardCharsets.UTF_8));
        JsonFunctionConfig config = new JsonFunctionConfig();
        config.parseConfig("{\"enc\":true,\"data\":\"" + data + "\"}");
        assertEquals(0, config.getConfigErrorCode());
        assertEquals(4, config.getClickLimit("toutiao"));

        // Truncated JSON gives 8002, while a body holding only a code gives that code back.
        config.parseConfig("{\"info_list\":[");
        assertEquals(8002, config.getConfigErrorCode());
        config.parseConfig("{\"code\":8005}");
        assertEquals(8005, config.getConfigErrorCode());
    }
}
