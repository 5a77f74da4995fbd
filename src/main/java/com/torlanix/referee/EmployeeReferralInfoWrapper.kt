package com.torlanix.referee

/** The shop employee who refers members, when the shop shows one: name, staff id and scan code. */
data class EmployeeReferralInfoWrapper(
    val isEnabled: Boolean,
    val name: String = "",
    val staffId: String = "",
    val imageUrl: String = "",
)
