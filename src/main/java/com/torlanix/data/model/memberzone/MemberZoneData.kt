/*
 * Models for the member zone's API answers and one request body, read and written as JSON with
 * Gson. Most answers wrap a return code and a data object in a nested class. Nearly every field is
 * nullable or has a default, so a key the answer leaves out still yields a value. Sums, points and
 * counts are BigDecimal, so a JSON number such as 0.1 keeps its exact decimal value instead of a
 * double's binary rounding.
 */
package com.torlanix.data.model.memberzone

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** The member's data root: the member, the shop member card, the member's info and trades. */
data class VipMemberDataRoot(val returnCode: String? = null, val message: String? = null, val datum: Datum? = null) {
    data class Datum(
        val vipMember: VipMember? = null,
        val vipShopMemberCard: VipShopMemberCard? = null,
        val vipMemberInfo: VipMemberInfo? = null,
        val tradesInfo: TradesInfo? = null,
        var vipMemberChannelList: List<Any>? = null,
        var vipMemberCustomRuleList: List<Any>? = null,
    )

    data class VipMember(val memberId: Long? = null, val memberCode: String? = null, val typeDef: String? = null)

    data class VipShopMemberCard(val id: Long? = null, val name: String? = null)

    data class VipMemberInfo(
        val fullName: String? = null,
        val carrierCode: String? = null,
        val countryCode: String? = null,
        val cellPhone: String? = null,
    )

    /**
     * Mutable, like the two lists of Datum, unlike the other fields of the root.
     */
    data class TradesInfo(var locationTradesSum: BigDecimal? = null)
}

data class MemberLocationTradesSummary(val datum: Datum? = null) {
    data class Datum(
        val locationTradesSum: BigDecimal? = null,
        val vipMemberChannelList: List<Any>? = null,
        val vipMemberCustomRuleList: List<Any>? = null,
    )
}

/**
 * The JSON key is "Data", the same as the capitalised property name, since Gson reads fields by
 * their names.
 */
data class PhantomMember(val Data: Boolean?)

data class AccountBindingStatus(val data: Data? = null) {
    data class Data(val cellphone: Binding? = null)
    /**
     * isBound defaults to false, so a binding that carries no flag reads as not bound.
     */
    data class Binding(val isBound: Boolean = false)
}

/** The member's VIP item: the phone and country that the member registered with. */
data class VipMemberItemData(val returnCode: String? = null, val data: Data? = null) {
    data class Data(
        val cellPhone: String? = null,
        val countryCode: String? = null,
        val countryAliasCode: String? = null,
        val countryProfileId: Int? = null,
        val email: String? = null,
    )
}

/**
 * The tier answer uses capitalised JSON keys; each SerializedName names its key, which here is the
 * same as the property.
 */
data class CrmMemberTier(@SerializedName("ReturnCode") val ReturnCode: String? = null, @SerializedName("Data") val Data: TierData? = null) {
    data class TierData(
        @SerializedName("MemberCardId") val MemberCardId: Int? = null,
        @SerializedName("MemberCardName") val MemberCardName: String? = null,
        @SerializedName("EndDateTime") val EndDateTime: EndDateTime? = null,
    )

    data class EndDateTime(val timeLong: Long, val timezone: String)
}

data class CrmShopMemberCard(@SerializedName("Data") val Data: CardData? = null) {
    data class CardData(
        @SerializedName("MemberCardSetting") val MemberCardSetting: com.torlanix.core.model.memberzone.MemberCardSetting? = null,
        @SerializedName("IsInfinity") val IsInfinity: Boolean? = null,
    )
}

/** The member's loyalty points. */
data class TotalBalancePointReturnCode(val returnCode: String? = null, val data: TotalBalancePoint = TotalBalancePoint())

/**
 * Both values are null when the answer leaves them out; TotalBalancePointReturnCode defaults its
 * data to an empty one of these.
 */
data class TotalBalancePoint(val totalBalancePoint: BigDecimal? = null, val pointsToDollars: BigDecimal? = null)

data class ECouponCount(val data: Int? = null)

data class MemberTierCalculateDescription(val data: Data = Data()) {
    data class Data(val memberTierCalculateDescription: String? = null)
}

/** The member's orders by shipping status. */
data class ShippingStatus(val returnCode: String? = null, val data: List<Status>? = null) {
    /**
     * count defaults to 0, so a status that carries no count shows zero orders.
     */
    data class Status(val status: String? = null, val title: String? = null, val count: Int = 0)
}

data class ReferrerTitle(val data: Data? = null) {
    data class Data(val referrerTitle: String? = null)
}

data class MemberInfo(val data: Data? = null) {
    data class Data(val avatarUrl: String? = null, val membershipCards: List<MembershipCard>? = null)
    /**
     * Non-null fields with defaults: a card with no code gives an empty string, and one with no
     * meta id gives 0.
     */
    data class MembershipCard(val isDefault: Boolean = false, val cardMetaId: Long = 0, val membershipCardCode: String = "")
}

data class StampPointInfo(val data: Data? = null) {
    data class Data(val count: BigDecimal? = null)
}

data class MembershipCardMeta(val data: List<Meta>? = null) {
    data class Meta(val id: Long = 0, val imageUrl: String? = null)
}

/**
 * The request body: the shop and the membership card codes to look up.
 */
data class MemberCardsDetailRequestBody(val shopId: Int, val membershipCardCodes: List<String>)

data class MemberCardsDetailData(val data: List<Detail>? = null) {
    /**
     * point and pointsToDollars are exact decimals, given per card code.
     */
    data class Detail(val code: String? = null, val point: BigDecimal? = null, val pointsToDollars: BigDecimal? = null)
}
