/*
 * Builds the ordered list of rows for the settings screen from a SettingsSnapshot of current
 * values and a SettingsConfig of flags. createRows appends section headers, toggles, text rows and
 * links in one fixed order, and some rows appear only when a snapshot or config flag allows them.
 * Toggles are made through createToggle, while other rows use fixed string keys. The class keeps
 * no state, so the same inputs always give the same list.
 */
package com.torlanix.settings

import androidx.annotation.StringRes
import com.torlanix.R
import com.torlanix.settings.mvi.LinkType
import com.torlanix.settings.mvi.SettingsRow
import com.torlanix.settings.mvi.ToggleType
import com.torlanix.settings.mvi.UiText

class SettingsRowMapper {

    /**
     * The result is a new mutable list on each call. versionName is shown as raw text, and
     * refereeOfflineDescription is used only for an unbound referee.
     */
    fun createRows(
        snapshot: SettingsSnapshot,
        config: SettingsConfig,
        versionName: String,
        refereeOfflineDescription: UiText?,
    ): List<SettingsRow> {
        val rows = mutableListOf<SettingsRow>()

        // The notification-language header and row are added together or not at all.
        if (snapshot.hasNotificationLangSwitch) {
            rows.add(SettingsRow.SectionHeader("sec_notification_lang", resourceText(R.string.setting_email_lang_notify_title)))
            rows.add(SettingsRow.NotificationLang("notification_lang", snapshot.notificationLangDisplay))
        }

        rows.add(SettingsRow.SectionHeader("sec_push", resourceText(R.string.setting_notify_title)))
        // Push toggles keep the default enabled = true, so they stay usable whether or not the
        // user is logged in.
        rows.add(createToggle(ToggleType.PUSH_PROMOTION, resourceText(R.string.setting_promotion_title), resourceText(R.string.setting_promotion_msg), snapshot.pushPromotion))
        rows.add(createToggle(ToggleType.PUSH_TRADE_ORDER, resourceText(R.string.setting_trades_order_title), resourceText(R.string.setting_trades_order_msg), snapshot.pushTradeOrder))
        rows.add(createToggle(ToggleType.PUSH_PRICE_DROP, resourceText(R.string.product_notification), resourceText(R.string.product_notification_wording), snapshot.pushPriceDrop))
        rows.add(createToggle(ToggleType.PUSH_SERVICE_REPLY, resourceText(R.string.setting_qa_title), resourceText(R.string.setting_qa_msg), snapshot.pushServiceReply))
        if (config.isECouponEnabled) {
            rows.add(createToggle(ToggleType.PUSH_ECOUPON, resourceText(R.string.setting_ecoupon_title), resourceText(R.string.setting_ecoupon_msg), snapshot.pushEcoupon))
        }

        // For every email, SMS and WhatsApp toggle, isLoggedIn is passed as enabled. When logged
        // out, the rows still show their snapshot value as checked but cannot be changed.
        val isLoggedIn = config.isLoggedIn
        rows.add(SettingsRow.SectionHeader("sec_email", resourceText(R.string.setting_email_notify_title)))
        rows.add(createToggle(ToggleType.EMAIL_PROMOTION, resourceText(R.string.setting_email_promotion_title), resourceText(R.string.setting_promotion_msg), snapshot.emailPromotion, isLoggedIn))
        rows.add(createToggle(ToggleType.EMAIL_TRADE_ORDER, resourceText(R.string.setting_email_trades_order_title), resourceText(R.string.setting_trades_order_msg), snapshot.emailTradeOrder, isLoggedIn))
        rows.add(createToggle(ToggleType.EMAIL_PRICE_DROP, resourceText(R.string.product_email), resourceText(R.string.product_notification_wording), snapshot.emailPriceDrop, isLoggedIn))
        rows.add(createToggle(ToggleType.EMAIL_SERVICE_REPLY, resourceText(R.string.customer_service_email), resourceText(R.string.customer_service_email_description), snapshot.emailServiceReply, isLoggedIn))
        rows.add(createToggle(ToggleType.EMAIL_MEMBER_PROMOTION, resourceText(R.string.member_promotion_email), resourceText(R.string.member_promotion_email_description), snapshot.emailMemberPromotion, isLoggedIn))

        rows.add(SettingsRow.SectionHeader("sec_sms", resourceText(R.string.frontend_vip_member_email_notification_sms_subscribe)))
        rows.add(createToggle(ToggleType.SMS_PROMOTION, resourceText(R.string.frontend_vip_member_email_notification_promotion_sms), resourceText(R.string.setting_sms_promote_msg), snapshot.smsPromotion, isLoggedIn))

        if (config.isWhatsAppEnabled) {
            rows.add(SettingsRow.SectionHeader("sec_whatsapp", resourceText(R.string.setting_whatsapp_title)))
            // The title is a raw string rather than a resource, so it is not translated.
            rows.add(createToggle(ToggleType.WHATSAPP_PROMOTION, UiText.Raw("WhatsApp"), resourceText(R.string.setting_whatsapp_message), snapshot.whatsAppPromotion, isLoggedIn))
        }

        rows.add(SettingsRow.Divider("divider_before_other"))
        rows.add(SettingsRow.SectionHeader("sec_other", resourceText(R.string.setting_other_title)))
        rows.add(SettingsRow.NormalText("version", resourceText(R.string.setting_version_title), UiText.Raw(versionName)))
        // Exactly one of these two links is added: the update check when isNonGooglePlayEnabled is
        // true, otherwise the rate-app link with its message.
        if (config.isNonGooglePlayEnabled) {
            rows.add(SettingsRow.Link("update_check", LinkType.UPDATE_CHECK, resourceText(R.string.setting_update_check_title)))
        } else {
            rows.add(SettingsRow.Link("rate", LinkType.RATE_APP, resourceText(R.string.setting_rating_title), resourceText(R.string.setting_rating_msg)))
        }
        
        if (snapshot.isRefereeBindingEnabled) {
            // A null or empty store counts as unbound. That case gives a tappable REFEREE link,
            // which uses refereeOfflineDescription when it is given and the default message
            // otherwise.
            if (snapshot.refereeStore.isNullOrEmpty()) {
                rows.add(SettingsRow.Link("referee_unassigned", LinkType.REFEREE, resourceText(R.string.referee), refereeOfflineDescription ?: resourceText(R.string.setting_referee_msg1)))
            } else {
                // A bound store is shown as plain text, not a link. The store and name fill the
                // format arguments of setting_referee_msg2, and a null name becomes an empty
                // argument.
                rows.add(SettingsRow.NormalText("referee_bound", resourceText(R.string.referee), UiText.Res(R.string.setting_referee_msg2, listOf(snapshot.refereeStore, snapshot.refereeName ?: ""))))
            }
        }
        
        rows.add(SettingsRow.Link("privacy", LinkType.PRIVACY, resourceText(R.string.setting_privacy_announcement)))
        if (config.isServiceAnnouncementEnabled) {
            rows.add(SettingsRow.Link("service_desc", LinkType.SERVICE_ANNOUNCEMENT, resourceText(R.string.setting_service_announcement)))
        }
        rows.add(SettingsRow.Link("clean_cache", LinkType.CLEAN_CACHE, resourceText(R.string.setting_clear_temp_title)))
        rows.add(SettingsRow.Link("licenses", LinkType.LICENSES, resourceText(R.string.setting_3rd_party_sorfware_notice)))

        return rows
    }

    private fun resourceText(@StringRes id: Int): UiText = UiText.Res(id)

    /**
     * Every toggle's key is its ToggleType name. This keeps keys distinct because createRows adds
     * each type at most once.
     */
    private fun createToggle(
        type: ToggleType,
        title: UiText,
        description: UiText,
        checked: Boolean,
        enabled: Boolean = true,
    ): SettingsRow.Toggle {
        return SettingsRow.Toggle(
            key = type.name,
            type = type,
            title = title,
            description = description,
            checked = checked,
            enabled = enabled,
        )
    }
}
