/*
 * Holds one Boolean for each push, email, SMS and WhatsApp setting, plus the referee store and
 * name and the notification-language text. The other flags decide whether SettingsRowMapper adds
 * the referee and language rows.
 */
package com.torlanix.settings

data class SettingsSnapshot(
    val pushPromotion: Boolean,
    val pushTradeOrder: Boolean,
    val pushPriceDrop: Boolean,
    val pushServiceReply: Boolean,
    val pushEcoupon: Boolean,
    val emailPromotion: Boolean,
    val emailTradeOrder: Boolean,
    val emailPriceDrop: Boolean,
    val emailServiceReply: Boolean,
    val emailMemberPromotion: Boolean,
    val smsPromotion: Boolean,
    val whatsAppPromotion: Boolean,
    val refereeStore: String?,
    val refereeName: String?,
    val isRefereeBindingEnabled: Boolean,
    val notificationLangDisplay: String,
    val hasNotificationLangSwitch: Boolean,
)
