package com.torlanix.standin.routes

import com.google.gson.JsonObject
import com.torlanix.standin.Reply
import com.torlanix.standin.StandIn
import com.torlanix.standin.ok
import com.torlanix.standin.routes

/**
 * The login API: the shop's password rules and registration setting, and registrations. Each
 * registration is kept under "registrations" (what the app sent, with the member it made or gave a
 * password); the shop's members with those kept make the members that the answers read.
 */
val loginRoutes = routes {
    get("/login/password-setting") { request ->
        forShop(request.query["shopId"]) {
            val setting = login().getAsJsonObject("passwordSetting")
            answer(
                "API0001", "",
                mapOf(
                    "minLength" to setting.get("minLength").asInt,
                    "maxLength" to setting.get("maxLength").asInt,
                    "rules" to setting.getAsJsonArray("rules").map { it.asJsonObject.get("description").asString },
                ),
            )
        }
    }

    /** The setting, with the required fields that the member (none for memberId 0) has not filled. */
    get("/login/registration-setting-member") { request ->
        forShop(request.query["shopId"]) {
            val setting = login().getAsJsonObject("registrationSetting")
            val filled = members().firstOrNull { it.id == request.query["memberId"]?.toLong() }?.filled.orEmpty()
            answer(
                "API0001", "",
                mapOf(
                    "registrationSettingEntity" to mapOf(
                        "isEnableOptInSplit" to setting.get("isEnableOptInSplit").asBoolean,
                        "isDefaultOptIn" to setting.get("isDefaultOptIn").asBoolean,
                    ),
                    "missingRequiredFields" to setting.getAsJsonArray("requiredFields").map { it.asString }.filter { it !in filled },
                ),
            )
        }
    }

    /**
     * A password that breaks a rule is refused with the rule's text. A phone that has a password
     * can't register again; a member's password setting needs a member with the phone. Otherwise
     * the phone's member, or a new one, gets the password.
     */
    post("/login/register") { request ->
        val body = request.json().asJsonObject
        forShop(body.get("shopId").asString) {
            val password = body.get("password").asString
            val broken = login().getAsJsonObject("passwordSetting").getAsJsonArray("rules").map { it.asJsonObject }
                .firstOrNull { !Regex(it.get("regex").asString).containsMatchIn(password) }
            val all = members()
            val member = all.firstOrNull {
                it.countryCode == body.get("countryCode").asString && it.phone == body.get("cellPhone").asString
            }
            when {
                broken != null -> answer("API0002", broken.get("description").asString)
                body.get("isFromPasswordSetting").asBoolean && member == null -> answer("API0004", "No member has this phone.")
                !body.get("isFromPasswordSetting").asBoolean && member?.hasPassword == true ->
                    answer("API0003", "This phone is already registered. Please log in with its password.")
                else -> {
                    val id = member?.id ?: (all.maxOf { it.id } + 1)
                    val code = member?.code ?: "TN$id"
                    StandIn.keep("registrations", body.deepCopy().apply { addProperty("memberId", id); addProperty("memberCode", code) })
                    answer("API0001", "", mapOf("memberId" to id, "memberCode" to code))
                }
            }
        }
    }
}

private class Member(val id: Long, val code: String, val countryCode: String, val phone: String, val hasPassword: Boolean, val filled: Set<String>)

private fun login(): JsonObject = StandIn.shop.getAsJsonObject("login")

private fun members(): List<Member> {
    val members = login().getAsJsonArray("members").map { it.asJsonObject }.map {
        Member(
            it.get("memberId").asLong, it.get("memberCode").asString, it.get("countryCode").asString,
            it.get("cellPhone").asString, it.get("hasPassword").asBoolean, it.getAsJsonObject("profile").keySet(),
        )
    }.associateBy { it.id }.toMutableMap()
    StandIn.kept("registrations").map { it.asJsonObject }.forEach {
        val id = it.get("memberId").asLong
        members[id] = members[id]?.run { Member(id, code, countryCode, phone, true, filled) }
            ?: Member(id, it.get("memberCode").asString, it.get("countryCode").asString, it.get("cellPhone").asString, true, emptySet())
    }
    return members.values.toList()
}

private fun answer(returnCode: String, message: String, data: Any? = null) =
    ok(mapOf("returnCode" to returnCode, "message" to message, "data" to data))

private fun forShop(shopId: String?, reply: () -> Reply): Reply =
    if (shopId == StandIn.shop.getAsJsonObject("shop").get("id").asString) reply() else Reply(404, "No shop $shopId")
