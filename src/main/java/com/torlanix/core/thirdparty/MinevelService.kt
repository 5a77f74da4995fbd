package com.torlanix.core.thirdparty

import com.torlanix.core.global.config.NyConfigV2

/** Whether the shop uses the minevel SDK. */
object MinevelService {
    fun isEnabled(): Boolean = NyConfigV2.isThirdPartySdkEnabled("minevel")
}
