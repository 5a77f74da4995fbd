/*
 * Turns a URI into a map of query parameters, then uses that map to fill a UTMInfo or to test for
 * known UTMKey keys, and can also encode a map back into a query string. Both extractUtmInfo and
 * hasUtmKey go through parseQuery, so a null from it becomes a null UTMInfo or false. The object
 * keeps no state between calls.
 */
package com.torlanix.core.common.utm

import android.net.Uri
import com.torlanix.core.model.utm.UTMInfo
import com.torlanix.core.model.utm.UTMKey
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 統一 UTM 參數萃取工具：解析 query、組回 query string，並萃取成 UTMInfo。
 */
object UTMExtractor {

    /** 解析 URI 的 query string 成 Map（含 %3D 時先整段 URL-decode）。 */
    fun parseQuery(uri: Uri): Map<String, String>? {
        var queryString = uri.toString()
        if (queryString.isEmpty()) return null
        // Only the segment between the first and second '?' is kept, so "a?x=1?y=2" yields "x=1";
        // with no '?' the whole URI string is parsed.
        if (queryString.contains("?") && queryString.split("?").size > 1) {
            queryString = queryString.split("?")[1]
        }
        // An encoded '=' means the pairs themselves are encoded, so the string is decoded before
        // splitting, e.g. "utm_source%3Dfoo" becomes "utm_source=foo"; a malformed escape returns
        // null.
        if (queryString.contains("%3D")) {
            try {
                queryString = URLDecoder.decode(queryString, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                return null
            } catch (e: IllegalArgumentException) {
                return null
            }
        } else if (!queryString.contains("=")) {
            return null
        }
        val pairs: Array<String> = queryString.split("[&;]".toRegex()).toTypedArray()
        val query = mutableMapOf<String, String>()
        for (pair in pairs) {
            val keyValue: List<String> = pair.split("=")
            // Pairs with no '=' or more than one, such as "a=b=c", are dropped, and a repeated key
            // keeps its last value.
            if (keyValue.size == 2) {
                query[keyValue[0]] = keyValue[1]
            }
        }
        return query
    }

    /** 把 Map 編回 URL-encoded query string（值被 URL-encoded）。 */
    fun buildQuery(cbd: Map<String, String>?): String? {
        val uri = Uri.Builder()
        cbd?.entries?.forEach { (key, value) ->
            if (value != null) {
                try {
                    uri.appendQueryParameter(key, Uri.encode(value))
                } catch (e: Exception) {
                    // ignore broken value
                }
            }
        }
        val query = uri.build().query
        // A null or empty map gives null rather than an empty string.
        return if (query != null && query.isNotEmpty()) query else null
    }

    /**
     * 從 URI 萃取 UTM 欄位，封裝成 UTMInfo。回傳 null 代表 query 解析失敗。
     */
    fun extractUtmInfo(uri: Uri): UTMInfo? {
        val utmInfo = UTMInfo()
        // Keys not matched by the when below are ignored, so a query with no UTM keys still yields
        // a UTMInfo with no fields set.
        val query = parseQuery(uri) ?: return null
        query.forEach { (key, value) ->
            when (key) {
                UTMKey.UTM_CAMPAIGN.key -> utmInfo.utmCampaign = value
                UTMKey.UTM_SOURCE.key -> utmInfo.utmSource = value
                UTMKey.UTM_MEDIUM.key -> utmInfo.utmMedium = value
                UTMKey.UTM_CONTENT.key -> utmInfo.utmContent = value
                UTMKey.UTM_TERM.key -> utmInfo.utmTerm = value
                UTMKey.ACLID.key -> utmInfo.utmACLID = value
                UTMKey.CP1.key -> utmInfo.utmCP1 = value
                UTMKey.GCLID.key -> utmInfo.utmGCLID = value
                UTMKey.FBCLID.key -> utmInfo.utmFBCLID = value
                UTMKey.N1_DID.key -> utmInfo.n1DID = value
                UTMKey.N1_CLID.key -> utmInfo.n1CLID = value
            }
        }
        return utmInfo
    }

    /** 該 URI query 是否包含任何已知 UTM key。 */
    fun hasUtmKey(uri: Uri): Boolean {
        val query = parseQuery(uri) ?: return false
        var hasUtm = false
        query.keys.forEach { key ->
            UTMKey.values().forEach { utmKey ->
                if (utmKey.key == key) hasUtm = true
            }
        }
        return hasUtm
    }
}
