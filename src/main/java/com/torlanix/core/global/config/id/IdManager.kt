package com.torlanix.core.global.config.id

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * The ids that identify this install to the shop's servers. The install's guid is made once and
 * kept; it also serves as the device, visitor and customer id. [init] runs at app start.
 */
object IdManager {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("com.torlanix.id", Context.MODE_PRIVATE)
    }

    fun getGuid(): String = prefs.getString(KEY_GUID, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_GUID, it).apply() }

    fun getDeviceId(): String = getGuid()

    fun getVisitorId(): String = getGuid()

    fun getCustomerId(): String = getGuid()

    /** A new id for one session of a flow (login, registration, reels). */
    fun newSessionId(): String = UUID.randomUUID().toString()

    private const val KEY_GUID = "com.torlanix.id.guid"
}
