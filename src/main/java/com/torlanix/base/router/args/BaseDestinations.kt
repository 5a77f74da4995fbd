package com.torlanix.base.router.args

import androidx.core.os.bundleOf
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/** Route keys are string literals, so moving or renaming the pages leaves them unchanged. */
fun NyRouteDestinations.toProductPage(salePageId: Int): RouteMeta =
    NyRouter.build("com.torlanix.base.router.args.ProductPage").withInfo {
        putExtras(bundleOf("salePageId" to salePageId))
    }

fun NyRouteDestinations.memberZoneSetting(): RouteMeta = NyRouter.build("com.torlanix.base.router.args.MemberZoneSetting")

/** The member settings page, opened after a registration that must fill in more fields. */
fun NyRouteDestinations.toMemberZoneSettingEntry(
    registerMustFillPageInfo: RegisterMustFillPageInfo,
    isFromMemberZone: Boolean,
    countryCode: String,
    phoneNumber: String,
    countryProfileId: Int,
): RouteMeta = memberZoneSetting().withInfo {
    putExtras(
        bundleOf(
            "registerMustFillPageInfo" to registerMustFillPageInfo,
            "isFromMemberZone" to isFromMemberZone,
            "countryCode" to countryCode,
            "phoneNumber" to phoneNumber,
            "countryProfileId" to countryProfileId,
        ),
    )
}
