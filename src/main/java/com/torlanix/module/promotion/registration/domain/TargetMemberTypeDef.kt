/*
 * Target member type, parsed without regard to case.
 */
package com.torlanix.module.promotion.registration.domain

enum class TargetMemberTypeDef {
    All,
    MemberTier,
    MemberCollection;

    companion object {
        /**
         * Null or unknown input gives null rather than a default.
         */
        fun from(value: String?): TargetMemberTypeDef? =
            entries.find { it.name.equals(value, ignoreCase = true) }
    }
}
