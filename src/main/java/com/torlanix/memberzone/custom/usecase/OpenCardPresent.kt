/*
 * Holds a dialog present type together with the present's name as one immutable value.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.base.modulecontract.login.MemberPresentDialogPresentType

data class OpenCardPresent(
    val presentType: MemberPresentDialogPresentType,
    val presentName: String,
)
