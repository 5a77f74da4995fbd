package com.torlanix.standin.routes

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.torlanix.standin.Reply
import com.torlanix.standin.Request
import com.torlanix.standin.StandIn
import com.torlanix.standin.ok
import com.torlanix.standin.routes
import java.util.concurrent.ConcurrentHashMap

/**
 * The member zone's endpoints: the stand-in member of shop.json ("member"), the shop's
 * member-zone layout and settings ("memberZone"), and what the member changed (kept: carrier codes,
 * LINE bindings, photos and their removals, password reset requests, logouts).
 */
val memberRoutes = routes {
    get("/webapi/getPhantomMember") { ok(mapOf("Data" to false)) }
    get("/webapi/getVipMemberDisplayLanguageMap") { ok(zone()["languageMap"]) }
    get("/webapi/getVipMemberDisplayLayout") { request ->
        if (request.query["adCode"] == "CustomVipMember") ok(zone()["layout"]) else Reply(404, "No layout ${request.query["adCode"]}")
    }
    get("/webapi/getCustomMemberZoneDisplayImages") { request ->
        val images = zone().getAsJsonObject("images")
        val groups = request.query["groupList"].orEmpty().split(',')
        ok(mapOf("returnCode" to "API0001", "data" to images.entrySet().filter { it.key in groups }.associate { it.key to it.value }))
    }
    get("/webapi/getVipMemberDisplaySettings") { ok(mapOf("Data" to zone()["displaySettings"])) }
    get("/webapi/getVipMemberDataRoot") {
        val m = member()
        ok(mapOf("returnCode" to "API0001", "message" to "", "datum" to mapOf(
            "vipMember" to mapOf("memberId" to m["memberId"], "memberCode" to m["memberCode"], "typeDef" to m["typeDef"]),
            "vipShopMemberCard" to mapOf("id" to card()["id"], "name" to card()["name"]),
            "vipMemberInfo" to mapOf("fullName" to m["fullName"], "carrierCode" to carrierCode(), "countryCode" to m["countryCode"], "cellPhone" to m["cellPhone"]),
            "tradesInfo" to emptyMap<String, Any>(),
        )))
    }
    get("/webapi/getMemberLocationTradesSummary") {
        ok(mapOf("datum" to mapOf("locationTradesSum" to member()["locationTradesSum"], "vipMemberChannelList" to emptyList<Any>(), "vipMemberCustomRuleList" to emptyList<Any>())))
    }
    get("/webapi/getCrmMemberTier") {
        val tier = member().getAsJsonObject("tier")
        ok(mapOf("ReturnCode" to "API0001", "Data" to mapOf(
            "MemberCardId" to tier["id"], "MemberCardName" to tier["name"],
            "EndDateTime" to mapOf("timeLong" to tier["endDateTime"], "timezone" to tier["timezone"]),
        )))
    }
    get("/webapi/getCrmShopMemberCardInfo") {
        ok(mapOf("Data" to mapOf("IsInfinity" to card()["isInfinity"], "MemberCardSetting" to mapOf("CustomInfoPageUrl" to card()["customInfoPageUrl"]))))
    }
    get("/webapi/getECouponCount") { ok(mapOf("data" to member()["eCouponCount"])) }
    get("/webapi/getTotalBalancePoint") {
        ok(mapOf("returnCode" to "API0001", "data" to mapOf("totalBalancePoint" to member()["points"], "pointsToDollars" to member()["pointsToDollars"])))
    }
    get("/webapi/getMemberInfo") { request -> ok(mapOf("data" to mapOf("avatarUrl" to avatarUrl(request), "membershipCards" to emptyList<Any>()))) }
    get("/webapi/getStampPointInfo") { ok(mapOf("data" to mapOf("count" to member()["stampCount"]))) }
    get("/webapi/getMembershipCardMeta") { ok(mapOf("data" to emptyList<Any>())) }
    post("/webapi/getMemberCardsDetail") { ok(mapOf("data" to emptyList<Any>())) }
    get("/webapi/getMemberTierCalculateDescription") {
        ok(mapOf("data" to mapOf("memberTierCalculateDescription" to member().getAsJsonObject("tier")["calculateDescription"])))
    }
    /** The open-card present: given once; asked again, the member already has it (API0003). */
    get("/webapi/getMemberPresentValidation") { request ->
        if (StandIn.kept("openCardPresents").isNotEmpty()) return@get ok(mapOf("returnCode" to "API0003"))
        StandIn.keep("openCardPresents", JsonPrimitive(request.query["presentType"].orEmpty()))
        ok(mapOf("returnCode" to "API0001", "data" to member()["openCardPresent"]))
    }
    get("/webapi/getReferrerTitle") { ok(mapOf("data" to mapOf("referrerTitle" to member()["referrerTitle"]))) }
    get("/webapi/getShippingStatus") { ok(mapOf("returnCode" to "API0001", "data" to member()["shipping"])) }
    get("/webapi/getStoreCreditAccount") { ok(mapOf("returnCode" to "API0001", "data" to mapOf("balance" to member()["storeCredit"]))) }
    get("/webapi/getVipMemberCustomLinkSettings") { ok(mapOf("data" to zone()["customLinks"])) }
    get("/webapi/getVipMemberItem") {
        val m = member()
        ok(mapOf("returnCode" to "API0001", "data" to mapOf(
            "cellPhone" to m["cellPhone"], "countryCode" to m["countryCode"], "countryAliasCode" to m["countryAliasCode"],
            "countryProfileId" to m["countryProfileId"], "email" to m["email"],
        )))
    }
    get("/webapi/getAccountBindingStatus") { ok(mapOf("data" to mapOf("cellphone" to mapOf("isBound" to member()["cellphoneBound"])))) }
    get("/webapi/getMemberCollectionIds") { ok(member()["collectionIds"]) }
    post("/webapi/updateCarrierCode") { request ->
        val code = request.query["carrierCode"].orEmpty()
        if (!code.matches(Regex("/[0-9A-Z.+-]{7}"))) return@post Reply(400, "Not a carrier code: $code")
        StandIn.keep("carrierCodes", JsonPrimitive(code))
        Reply(204)
    }
    get("/webapi/getPromotionDiscount") { request ->
        val all = zone().getAsJsonArray("promotions").toList()
        val start = request.query["startIndex"]?.toInt() ?: 0
        val count = request.query["maxCount"]?.toInt() ?: all.size
        ok(mapOf("returnCode" to "API0001", "message" to "", "data" to mapOf("promotionCount" to all.size, "promotionList" to all.drop(start).take(count))))
    }

    // LINE binding: the member's LINE account is bound once a bind call with a LINE access token came.
    get("/webapi/getLineBindingDisplay") {
        val prompt = !lineBound()
        ok(mapOf("returnCode" to "API0001", "data" to mapOf("lineBindingCard" to prompt, "lineBindingHint" to prompt, "lineBindingPopup" to prompt)))
    }
    get("/webapi/getMemberIsLineBinding") { request ->
        if (request.query["memberId"] != member()["memberId"].asString) return@get ok(mapOf("returnCode" to "API0002"))
        ok(mapOf("returnCode" to "API0001", "data" to lineBound()))
    }
    get("/webapi/getLineJoiningRewardInfo") {
        ok(mapOf("returnCode" to "API0001", "data" to mapOf("lineReward" to mapOf("joiningRewards" to mapOf("rewards" to line()["rewards"])))))
    }
    post("/webapi/bindLineMember") { request ->
        val token = request.query["accessToken"].orEmpty()
        val code = when {
            token.isEmpty() -> "API0004"
            request.query["cellPhone"].isNullOrEmpty() -> "API0009"
            request.query["cellPhone"] != member()["cellPhone"].asString -> "API0011"
            lineBound() -> "API0003"
            line().getAsJsonArray("rewards").isEmpty -> "API0002"
            else -> "API0001"
        }
        if (code == "API0001" || code == "API0002") StandIn.keep("lineBindings", JsonPrimitive(token))
        ok(mapOf("returnCode" to code))
    }
    get("/loginapi/getLineOAChannelInfo") { ok(mapOf("returnCode" to "API0001", "data" to mapOf("loginChannelId" to line()["loginChannelId"]))) }

    // Member photo: an upload URL on the stand-in's own storage, the multipart post, the confirmation.
    post("/webapi/uploadMemberPhoto") { request ->
        val key = "member-photos/${member()["memberId"].asString}-${photos.size + 1}.${request.query["fileExtension"]}"
        ok(mapOf("returnCode" to "API0001", "data" to mapOf("uploadUrl" to "${host(request)}/storage/upload", "fields" to mapOf("key" to key))))
    }
    post("/storage/upload") { request ->
        val parts = multipart(request)
        val key = parts["key"]?.decodeToString() ?: return@post Reply(400, "No key")
        val file = parts["file"]?.takeIf { it.isNotEmpty() } ?: return@post Reply(400, "No file")
        photos[key] = file
        StandIn.keep("photos", JsonPrimitive(key))
        Reply(204)
    }
    get("/storage/member-photos/{name}") { request ->
        photos["member-photos/${request.param("name")}"]?.let { Reply(200, it, mapOf("Content-Type" to "image/jpeg")) } ?: Reply(404, "No photo")
    }
    post("/webapi/checkMemberPhotoUpload") { request ->
        val url = avatarUrl(request)
        if (url.isEmpty()) ok(mapOf("returnCode" to "API0002")) else ok(mapOf("returnCode" to "API0001", "data" to mapOf("avatarUrl" to url)))
    }
    post("/webapi/removeMemberPhoto") {
        StandIn.keep("photoRemovals", JsonPrimitive(StandIn.kept("photos").size))
        ok(mapOf("returnCode" to "API0001"))
    }

    // Password and logout
    get("/loginapi/checkHasPassword") {
        val hasPassword = member()["hasPassword"].asBoolean
        ok(mapOf("ReturnCode" to "API0001", "Data" to mapOf("FlowType" to if (hasPassword) 1 else 0)))
    }
    /** An OTP for setting the password goes to the member's phone, for a reCAPTCHA-scored request. */
    post("/loginapi/createExpressMemberResetPasswordRequest") { request ->
        val q = request.query
        when {
            q["recaptchaToken"]?.startsWith("recaptcha-standin.") != true -> ok(mapOf("returnCode" to "API0002", "message" to "reCAPTCHA check failed"))
            q["cellPhone"] != member()["cellPhone"].asString || q["countryCode"] != member()["countryCode"].asString ->
                ok(mapOf("returnCode" to "API0003", "message" to "No member with this phone"))
            else -> {
                StandIn.keep("passwordResets", StandIn.gson.toJsonTree(q))
                ok(mapOf("returnCode" to "API0001"))
            }
        }
    }
    post("/loginapi/getLoginString") {
        StandIn.keep("logouts", JsonPrimitive(member()["memberCode"].asString))
        ok(JsonPrimitive(""))
    }
}

/** The photos that the member uploaded, by storage key. */
private val photos = ConcurrentHashMap<String, ByteArray>()

private fun member(): JsonObject = StandIn.shop.getAsJsonObject("member")
private fun zone(): JsonObject = StandIn.shop.getAsJsonObject("memberZone")
private fun card(): JsonObject = member().getAsJsonObject("shopMemberCard")
private fun line(): JsonObject = member().getAsJsonObject("line")
private fun lineBound(): Boolean = line()["bound"].asBoolean || StandIn.kept("lineBindings").isNotEmpty()
private fun carrierCode(): String = StandIn.kept("carrierCodes").lastOrNull()?.asString ?: member()["carrierCode"].asString
private fun host(request: Request): String = "http://${request.header("Host")}"

/** The member's photo: the last upload since the last removal, or none. */
private fun avatarUrl(request: Request): String {
    val uploads = StandIn.kept("photos")
    val removedAt = StandIn.kept("photoRemovals").lastOrNull()?.asInt ?: 0
    return uploads.drop(removedAt).lastOrNull()?.let { "${host(request)}/storage/${it.asString}" }.orEmpty()
}

/** The parts of a multipart/form-data body, by name. */
private fun multipart(request: Request): Map<String, ByteArray> {
    val boundary = request.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"').orEmpty()
    if (boundary.isEmpty()) return emptyMap()
    val text = String(request.bytes, Charsets.ISO_8859_1)
    return text.split("--$boundary").mapNotNull { part ->
        val headerEnd = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        val name = Regex("name=\"([^\"]+)\"").find(part.substring(0, headerEnd))?.groupValues?.get(1) ?: return@mapNotNull null
        name to part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }.toMap()
}
