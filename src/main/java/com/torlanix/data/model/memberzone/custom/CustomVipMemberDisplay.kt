package com.torlanix.data.model.memberzone.custom

/** The shop's custom member-zone layout, as the layout call answers and the app caches it. */
data class CustomVipMemberDisplay(val layout: CustomMemberZoneLayout, val updatedDateTime: String)

data class CustomMemberZoneLayout(val isCustomVipMember: Boolean, val isShow: Boolean, val blocks: List<Block>?)

/** The images of the layout's image groups, by group key. */
data class CustomMemberZoneDisplayImages(val returnCode: String?, val data: Map<String, Collection<String>>)
