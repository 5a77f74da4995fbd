package com.torlanix.base.cpdl

/** What a shared link is made from: the shop's own link to the page. */
data class DynamicLinkParameters(val link: String)
