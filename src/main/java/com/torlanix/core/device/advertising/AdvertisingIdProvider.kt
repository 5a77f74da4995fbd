package com.torlanix.core.device.advertising

/** The device's advertising id; this build has no advertising SDK, so there is none. */
class AdvertisingIdProvider private constructor() {

    fun getAdvertisingId(): String? = null

    companion object {
        private val instance = AdvertisingIdProvider()

        @JvmStatic
        fun getInstance(): AdvertisingIdProvider = instance
    }
}
