package com.torlanix.base.config

/** The CMS switches of this run. */
class CmsConfig private constructor() {
    @Volatile
    private var payAndBuyEnabled = false

    /** The demo shop's pay + buy master switch. */
    fun setPayAndBuyEnabled(enabled: Boolean) {
        payAndBuyEnabled = enabled
    }

    companion object {
        private val config = CmsConfig()

        @JvmStatic
        fun getInstance(): CmsConfig = config
    }
}
