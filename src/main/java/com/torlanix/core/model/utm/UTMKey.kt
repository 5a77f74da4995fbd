package com.torlanix.core.model.utm

/** The query keys of a deep link's campaign fields. */
enum class UTMKey(val key: String) {
    UTM_CAMPAIGN("utm_campaign"),
    UTM_SOURCE("utm_source"),
    UTM_MEDIUM("utm_medium"),
    UTM_CONTENT("utm_content"),
    UTM_TERM("utm_term"),
    ACLID("aclid"),
    CP1("cp1"),
    GCLID("gclid"),
    FBCLID("fbclid"),
    N1_DID("n1did"),
    N1_CLID("n1clid"),
}
