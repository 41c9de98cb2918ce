/*
 * Turns one recorded event, given as a path plus a key/value map, into two lines of readable text.
 * The first line holds fixed-width columns: gesid, session, path, sub type and origin prefix, then
 * a name and an id field. The second, indented line holds page-transition or ad-session details.
 */
package com.daltedex.business.func.autobots

object AutobotsDump {

    fun dump(path: String, values: Map<String, String>): String {

        // A PAGE path always gets the sub type PAGE_DURATION and ignores "sub_type". Other paths
        // use "sub_type", or fall back to the path itself.
        val subType = if (path == "PAGE") "PAGE_DURATION"
        else values["sub_type"] ?: path
        val stringBuilder = StringBuilder()
        val origin = values["origin"] ?: "null"
        // Keeps only the text before the first underscore: "feed_top" gives "feed", "feed" stays
        // "feed", and a missing origin gives "null".
        val index = if (origin.contains("_")) origin.indexOf("_") else origin.length
        val originPrefix = origin.substring(0, index)

        // A SESSION event carries its own id in "id". Every other event names its session in
        // "session".
        val sessionId = if (path == "SESSION") values["id"] else values["session"]
        // "%-4s" left-aligns and pads to width. A missing key formats as "null", and longer values
        // are not cut, so later columns shift.
        stringBuilder.append("%-4s".format(values["gesid"]))
        stringBuilder.append("%-8s ".format(sessionId))

        // 8+14 and 6+16 both add up to 22 characters, so the origin column starts at the same
        // place for SESSION and other paths.
        if (path == "SESSION") {
            stringBuilder.append("%-8s".format(path))
            stringBuilder.append("%-14s".format(subType))
        } else {
            stringBuilder.append("%-6s".format(path))
            stringBuilder.append("%-16s".format(subType))
        }

        stringBuilder.append("%-13s".format(originPrefix))

        if (subType.startsWith("SESSION_")) {
            stringBuilder.append("origin_name=")
            stringBuilder.append(values["origin_name"] ?: "null")
        } else {
            stringBuilder.append("name=")
            stringBuilder.append(values["name"] ?: "null")
        }

        // Only the first matching branch runs. A PAGE path always prints its id, and a CLICK sub
        // type prints page_id for any path.
        if (path == "PAGE") {
            stringBuilder.append(", id=")
            stringBuilder.append(values["id"] ?: "null")
        } else if (subType == "CLICK") {
            stringBuilder.append(", page_id=")
            stringBuilder.append(values["page_id"] ?: "null")
        } else if (path == "AD") {
            stringBuilder.append(", page_id=")
            stringBuilder.append(values["page_id"] ?: "null")
        }

        stringBuilder.append("\n")
        // Every PAGE path reaches this branch, because its sub type is always PAGE_DURATION.
        if (subType.startsWith("PAGE_")) {
            stringBuilder.append("    origin_id=")
            stringBuilder.append(values["origin_id"] ?: "null")

            stringBuilder.append(", target_id=")
            stringBuilder.append(values["target_id"] ?: "null")

            stringBuilder.append(", origin_name=")
            stringBuilder.append(values["origin_name"] ?: "null")

            if (subType.contains("DURATION")) {
                stringBuilder.append(", duration=")
                // There is no fallback here. StringBuilder still writes "null" for a missing
                // duration.
                stringBuilder.append(values["duration"])
            }
        } else if (path == "AD") {
            stringBuilder.append("     ad_session=")
            stringBuilder.append(values["id"] ?: "null")
        }

        return stringBuilder.toString()
    }
}
