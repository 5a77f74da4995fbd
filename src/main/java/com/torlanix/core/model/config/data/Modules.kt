package com.torlanix.core.model.config.data

/** The shop's optional modules that screens ask [com.torlanix.core.global.config.NyConfigV2] about. */
enum class Modules {
    MemberModule,
    LocationMember,
    ECoupon,
    Referee,
}
