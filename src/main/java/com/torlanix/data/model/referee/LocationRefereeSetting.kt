package com.torlanix.data.model.referee

/** The shop's referee setting: whether binding a referee needs a login, and whether the employee column shows. */
class LocationRefereeSetting(val returnCode: ReturnCode?, val data: Data?) {
    enum class ReturnCode { API0001, API0002, API0003 }

    class Data(val isEmployeeColumnVisible: Boolean, val isRequireLogin: Boolean)
}

/** The answer to whether a referee is bound; returnCode is a ReturnCodeType name. */
class HasRefereeInfoResponse(val returnCode: String?, val data: HasRefereeInfo)
