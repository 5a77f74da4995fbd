/*
 * Declares what a coupon module must provide: source, type and status strings, an ICouponHelper,
 * and an initialize step that takes a Context. The companion holds constant string keys. All but
 * one are COUPON_DETAIL_ARG_FROM_ keys whose values start with arg_from_.
 */
package com.torlanix.base.modulecontract.coupon

import android.content.Context
import com.torlanix.base.modulecontract.ModuleApplication

interface CouponApplication : ModuleApplication {
    val couponSource: String
    val couponType: String
    val couponStatus: String
    val couponHelper: ICouponHelper

    fun initialize(context: Context)

    companion object {
        // This is the one key outside the COUPON_DETAIL_ARG_FROM_ group, and its value has no from
        // segment.
        const val COUPON_SELECT_STORE_WEB_VIEW_COUPON = "arg_coupon_select_store_web_view_coupon"
        const val COUPON_DETAIL_ARG_FROM_DIRECT_GIFT_COUPON_LIST = "arg_from_direct_gift_coupon_list"
        const val COUPON_DETAIL_ARG_FROM_ECOUPON_CUSTOM = "arg_from_ecoupon_custom"
        const val COUPON_DETAIL_ARG_FROM_GIFT_DETAIL = "arg_from_gift_detail"
        const val COUPON_DETAIL_ARG_FROM_GIFT_LINK = "arg_from_gift_coupon_link"
        const val COUPON_DETAIL_ARG_FROM_MY_COUPON = "arg_from_my_coupon"
        const val COUPON_DETAIL_ARG_FROM_POINT_EXCHANGE = "arg_from_point_exchange"
        const val COUPON_DETAIL_ARG_FROM_POINT_EXCHANGE_GIFT_COUPON = "arg_from_point_exchange_gift_coupon"
        const val COUPON_DETAIL_ARG_FROM_PROMOTION = "arg_from_promotion"
        const val COUPON_DETAIL_ARG_FROM_SHOPPING_CART_ECOUPON = "arg_from_shopping_cart_ecoupon"
        const val COUPON_DETAIL_ARG_FROM_MY_GIFT_COUPON = "arg_from_my_gift_coupon"
        const val COUPON_DETAIL_ARG_FROM_SHOPPING_CART_GIFT_COUPON = "arg_from_shopping_cart_gift_coupon"
        const val COUPON_DETAIL_ARG_FROM_SHOPPING_CART_GIFT_COUPON_POINT_EXCHANGE = "arg_from_shopping_cart_gift_coupon_point_exchange"
        // The values are plain strings compared by content, so no two keys may share a value or a
        // reader could not tell them apart.
        const val COUPON_DETAIL_ARG_FROM_OTHER = "arg_from_other"
    }
}
