package com.torlanix.base.utils.errorcode

/** The error codes that error messages show: host, API, error serial and page. */
object ErrorDisplayCodeUtil {
    enum class Host(val code: String) { AWS("A") }

    enum class Page(val code: String) { MemberZone("MZ") }

    fun createDisplayCode(host: Host, apiCode: String, errorSerial: String, page: Page): String =
        "${page.code}-${host.code}$apiCode-$errorSerial"
}
