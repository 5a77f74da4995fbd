/*
 * Names each notification switch by channel and topic; Toggle rows and ToggleClicked intents carry
 * it.
 */
package com.torlanix.settings.mvi

enum class ToggleType {
    PUSH_PROMOTION,
    PUSH_TRADE_ORDER,
    PUSH_PRICE_DROP,
    PUSH_SERVICE_REPLY,
    PUSH_ECOUPON,
    EMAIL_PROMOTION,
    EMAIL_TRADE_ORDER,
    EMAIL_PRICE_DROP,
    EMAIL_SERVICE_REPLY,
    EMAIL_MEMBER_PROMOTION,
    SMS_PROMOTION,
    WHATSAPP_PROMOTION,
}
