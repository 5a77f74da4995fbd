/*
 * Enums of the custom member-zone layout. BlockType and ListItemType tie each entry to the string
 * the layout names it by. ComponentType.from turns a layout string back into an entry, or into
 * null when none matches, as Item.type does for list rows. MemberCardStyle and
 * VipMemberDisplayType are not component types.
 */
package com.torlanix.data.model.memberzone.custom

/** The blocks of the custom member-zone layout. */
enum class BlockType(override val value: String) : ComponentType {
    VipMemberCardBlock("vipMemberCardBlock"),
    LinksWithExtraInfo("linksWithExtraInfo"),
    VipMemberPromotion("vipMemberPromotion"),
    ItemGridBlock("itemGridBlock"),
    ItemListBlock("itemListBlock"),
    TradesOrderBlock("tradesOrderBlock"),
    FooterButtons("footerButtons"),
}

/** The rows of an item list block. */
enum class ListItemType(override val value: String) : ComponentType {
    ApiCustomLinkListItem("apiCustomLinkListItem"),
    CustomLinkListItem("customLinkListItem"),
    ChangePasswordListItem("changePasswordListItem"),
    CarrierCodeListItem("carrierCodeListItem"),
    EmployeeReferralListItem("employeeReferralListItem"),
    RefereeListItem("refereeListItem"),
    LogoutListItem("logoutListItem"),
}

enum class MemberCardStyle { BASIC, ADVANCE }

enum class VipMemberDisplayType(val value: String) { CustomVipMember("CustomVipMember") }
