package com.torlanix.data.model.referee

/** The shop's referee setting: whether the employee column shows, and the employee's profile. */
data class LocationRefereeSetting(val returnCode: ReturnCode? = null, val data: Data? = null) {
    enum class ReturnCode { API0001, API0002, API0003 }

    data class Data(
        val isEmployeeColumnVisible: Boolean = false,
        val isRequireLogin: Boolean = false,
        val employeeProfile: EmployeeProfile? = null,
    )

    data class EmployeeProfile(val scanCodeUrl: String? = null, val name: String? = null, val code: String? = null)
}

/** The answer of the has-referee call. */
data class HasRefereeInfoResponse(val returnCode: String? = null, val data: HasRefereeInfo)
