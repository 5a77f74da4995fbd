package com.torlanix.core.global.config.member

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in member's identity, kept in preferences by the login flow; empty or 0 when
 * signed out. [init] runs at app start.
 */
object MemberStorage {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun getMemberId(): Long = prefs.getLong(KEY_MEMBER_ID, 0L)

    fun getMemberCode(): String = prefs.getString(KEY_MEMBER_CODE, "") ?: ""

    /** Keeps the member who has just logged in, with the phone they logged in with (MemberHelper reads it). */
    fun saveLogin(memberId: Long, memberCode: String, countryCode: String, phoneNumber: String, countryProfileId: Int) {
        prefs.edit().putLong(KEY_MEMBER_ID, memberId).putString(KEY_MEMBER_CODE, memberCode)
            .putString("$PREFS_NAME.countryCode", countryCode).putString("$PREFS_NAME.phoneNumber", phoneNumber)
            .putString("$PREFS_NAME.countryProfileId", countryProfileId.toString()).apply()
    }

    /** The analytics user id is the member code. */
    fun getUserId(): String = getMemberCode()

    const val PREFS_NAME = "com.torlanix.member"
    const val KEY_MEMBER_ID = "com.torlanix.member.id"
    const val KEY_MEMBER_CODE = "com.torlanix.member.code"
}
