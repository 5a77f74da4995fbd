/*
 * Caches member-zone API results in one private preferences file, each under its own key as Gson
 * JSON. The save methods serialize, and the get methods parse back into the type their return
 * declares. Present status, card info, member-zone info, member info and the three password flags
 * are only read here: no method in this class writes them, so they give null or their default
 * unless the file already holds them. hasMemberZoneData and hasMemberInfo only check that a key
 * exists, without parsing it.
 */
package com.torlanix.core.shared.preferences.memberzone

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.torlanix.core.common.json.gson
import com.torlanix.core.model.memberzone.StoreCreditAccountData
import com.torlanix.core.model.memberzone.VIPMemberDisplaySettings
import com.torlanix.core.model.memberzone.VipMemberDisplayLink
import com.torlanix.core.model.memberzone.v3.OpenCardV2StatusWrapper
import com.torlanix.core.model.promotion.discount.PromotionDiscount
import com.torlanix.data.model.memberzone.CrmMemberTier
import com.torlanix.data.model.memberzone.CrmShopMemberCard
import com.torlanix.data.model.memberzone.MemberInfo
import com.torlanix.data.model.memberzone.ShippingStatus
import com.torlanix.data.model.memberzone.TotalBalancePoint
import com.torlanix.data.model.memberzone.VipMemberDataRoot

/**
 * The member zone's last loaded data, kept as JSON in preferences so that the screen can show it
 * offline. A value never saved reads as null; the two password-setting permissions read as on.
 */
class MemberZoneDataSaver(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.memberzone.data", Context.MODE_PRIVATE)

    /**
     * Each getter returns null when its key was never written or was removed. Stored text that
     * does not parse makes Gson throw rather than return null.
     */
    fun getVipMemberDataRoot(): VipMemberDataRoot? = read(VIP_MEMBER_DATA_ROOT)
    fun getCrmMemberTier(): CrmMemberTier? = read(CRM_MEMBER_TIER)
    fun getVipMemberDisplayLink(): VipMemberDisplayLink? = read(VIP_MEMBER_DISPLAY_LINK)
    /**
     * Kept as a raw JsonObject, so callers read its fields by name.
     */
    fun getPresentStatus(): JsonObject? = read(PRESENT_STATUS)
    fun getPresentStatus3(): JsonObject? = read(PRESENT_STATUS_3)
    fun getOpenCardStatus(): OpenCardV2StatusWrapper? = read(OPEN_CARD_STATUS)
    fun getCardInfo(): JsonObject? = read(CARD_INFO)
    fun getCrmShopMemberCard(): CrmShopMemberCard? = read(CRM_SHOP_MEMBER_CARD)
    fun getPromotionDiscount(): PromotionDiscount? = read(PROMOTION_DISCOUNT)
    /**
     * The ids come back as Int because the reified List<Int> type reaches Gson; with a bare List,
     * Gson would give Doubles.
     */
    fun getMemberCollectionIds(): List<Int>? = read(MEMBER_COLLECTION_IDS)
    fun getShippingStatus(): ShippingStatus? = read(SHIPPING_STATUS)
    fun getVipMemberDisplaySettings(): VIPMemberDisplaySettings? = read(VIP_MEMBER_DISPLAY_SETTINGS)
    fun getMemberInfo(): MemberInfo? = read(MEMBER_INFO)
    fun getTotalBalancePoint(): TotalBalancePoint? = read(TOTAL_BALANCE_POINT)
    fun getMemberZoneInfo(): JsonObject? = read(MEMBER_ZONE_INFO)
    fun getStoreCreditAccount(): StoreCreditAccountData? = read(STORE_CREDIT_ACCOUNT)
    /**
     * Entry and change-password read true when unset, and set-password reads false.
     */
    fun isPasswordEntryEnabled(): Boolean = prefs.getBoolean(PASSWORD_ENTRY_ENABLED, true)
    fun isSetPassword(): Boolean = prefs.getBoolean(SET_PASSWORD, false)
    fun isEnableChangePassword(): Boolean = prefs.getBoolean(ENABLE_CHANGE_PASSWORD, true)
    /**
     * True once the key exists, even if its JSON would not parse.
     */
    fun hasMemberZoneData(): Boolean = prefs.contains(VIP_MEMBER_DATA_ROOT)
    fun hasMemberInfo(): Boolean = prefs.contains(MEMBER_INFO)

    fun saveCrmMemberTier(value: CrmMemberTier) = write(CRM_MEMBER_TIER, value)
    fun saveCrmShopMemberCard(value: CrmShopMemberCard) = write(CRM_SHOP_MEMBER_CARD, value)
    fun saveTotalBalancePoint(value: TotalBalancePoint) = write(TOTAL_BALANCE_POINT, value)
    fun saveMemberCollectionIds(value: List<Int>) = write(MEMBER_COLLECTION_IDS, value)
    /**
     * This is the only nullable save: passing null removes the key, so getOpenCardStatus reads
     * null again.
     */
    fun saveOpenCardStatus(value: OpenCardV2StatusWrapper?) = write(OPEN_CARD_STATUS, value)
    fun saveShippingStatus(value: ShippingStatus) = write(SHIPPING_STATUS, value)
    fun savePromotionDiscount(value: PromotionDiscount) = write(PROMOTION_DISCOUNT, value)
    fun saveStoreCreditAccount(value: StoreCreditAccountData) = write(STORE_CREDIT_ACCOUNT, value)
    fun saveVipMemberDisplaySettings(value: VIPMemberDisplaySettings) = write(VIP_MEMBER_DISPLAY_SETTINGS, value)
    fun saveVipMemberDisplayLink(value: VipMemberDisplayLink) = write(VIP_MEMBER_DISPLAY_LINK, value)
    fun saveVipMemberDataRoot(value: VipMemberDataRoot) = write(VIP_MEMBER_DATA_ROOT, value)

    /**
     * The reified T lets the anonymous TypeToken capture the full generic type, such as List<Int>,
     * at each call site. The function is inline, so each getter gets its own copy with its own
     * type.
     */
    private inline fun <reified T> read(key: String): T? =
        prefs.getString(key, null)?.let { gson().fromJson<T>(it, object : TypeToken<T>() {}.type) }

    /**
     * Gson serializes the value's runtime class. A null value removes the key instead of storing
     * the text null.
     */
    private fun write(key: String, value: Any?) {
        prefs.edit().apply { if (value == null) remove(key) else putString(key, gson().toJson(value)) }.apply()
    }

    private companion object {
        /**
         * These key names are what the data is stored under. Renaming one leaves earlier saved
         * data unreadable; for example, renaming this key makes hasMemberZoneData read false.
         */
        const val VIP_MEMBER_DATA_ROOT = "vipMemberDataRoot"
        const val CRM_MEMBER_TIER = "crmMemberTier"
        const val VIP_MEMBER_DISPLAY_LINK = "vipMemberDisplayLink"
        const val PRESENT_STATUS = "presentStatus"
        const val PRESENT_STATUS_3 = "presentStatus3"
        const val OPEN_CARD_STATUS = "openCardStatus"
        const val CARD_INFO = "cardInfo"
        const val CRM_SHOP_MEMBER_CARD = "crmShopMemberCard"
        const val PROMOTION_DISCOUNT = "promotionDiscount"
        const val MEMBER_COLLECTION_IDS = "memberCollectionIds"
        const val SHIPPING_STATUS = "shippingStatus"
        const val VIP_MEMBER_DISPLAY_SETTINGS = "vipMemberDisplaySettings"
        const val MEMBER_INFO = "memberInfo"
        const val TOTAL_BALANCE_POINT = "totalBalancePoint"
        const val MEMBER_ZONE_INFO = "memberZoneInfo"
        const val STORE_CREDIT_ACCOUNT = "storeCreditAccount"
        const val PASSWORD_ENTRY_ENABLED = "isPasswordEntryEnabled"
        const val SET_PASSWORD = "isSetPassword"
        const val ENABLE_CHANGE_PASSWORD = "isEnableChangePassword"
    }
}
