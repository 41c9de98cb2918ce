/*
 * Plain JUnit checks of AutobotsDump.dump, which turns a record type and its values into
 * fixed-width columns and a second indented line of the other fields.
 */
package com.daltedex.business.func.autobots;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AutobotsDumpTest {

    @Test
    public void pageRecordPrintsItsDurationOnTheSecondLine() {
        Map<String, String> values = new HashMap<>();
        values.put("gesid", "7");
        values.put("session", "s1");
        values.put("origin", "home_tab");
        values.put("name", "main");
        values.put("id", "p9");
        values.put("origin_id", "o1");
        values.put("target_id", "t1");
        values.put("origin_name", "Home");
        values.put("duration", "120");

        // For PAGE, origin home_tab prints as home and the sub type column shows PAGE_DURATION
        // without any sub_type value; the second line has a four-space indent.
        assertEquals("7   s1       PAGE  PAGE_DURATION   home         name=main, id=p9\n"
                        + "    origin_id=o1, target_id=t1, origin_name=Home, duration=120",
                AutobotsDump.INSTANCE.dump("PAGE", values));
    }

    @Test
    public void adRecordKeepsTheWholeOriginAndPrintsItsSession() {
        Map<String, String> values = new HashMap<>();
        values.put("sub_type", "SHOW");
        values.put("gesid", "12");
        values.put("session", "s2");
        values.put("origin", "feed");
        values.put("name", "banner");
        values.put("page_id", "p3");
        values.put("id", "ad7");

        // For AD, the given sub_type SHOW fills that column, the origin feed is printed whole, and
        // id appears on the second line as ad_session, indented five spaces.
        assertEquals("12  s2       AD    SHOW            feed         name=banner, page_id=p3\n"
                        + "     ad_session=ad7",
                AutobotsDump.INSTANCE.dump("AD", values));
    }
}
