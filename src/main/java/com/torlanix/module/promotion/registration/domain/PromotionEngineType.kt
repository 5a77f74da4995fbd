/*
 * Maps text to a register-reach engine type ignoring case; unknown or null text yields null.
 */
package com.torlanix.module.promotion.registration.domain

enum class PromotionEngineType {
    RegisterReachPiece,
    RegisterReachPrice;

    companion object {
        fun from(value: String?): PromotionEngineType? {
            return entries.find { it.name.equals(value, ignoreCase = true) }
        }
    }
}
