package com.torlanix.core.model.utm

/** The campaign fields of a deep link, each null when the link does not carry it. */
class UTMInfo {
    var utmCampaign: String? = null
    var utmSource: String? = null
    var utmMedium: String? = null
    var utmContent: String? = null
    var utmTerm: String? = null
    var utmACLID: String? = null
    var utmCP1: String? = null
    var utmGCLID: String? = null
    var utmFBCLID: String? = null
    var n1DID: String? = null
    var n1CLID: String? = null
}
