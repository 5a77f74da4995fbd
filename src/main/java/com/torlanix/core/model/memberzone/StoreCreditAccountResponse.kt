package com.torlanix.core.model.memberzone

import java.math.BigDecimal

/** The member's store credit (stored value) account. */
data class StoreCreditAccountResponse(val returnCode: String? = null, val data: StoreCreditAccountData = StoreCreditAccountData())

data class StoreCreditAccountData(val balance: BigDecimal? = null, val title: String? = null)
