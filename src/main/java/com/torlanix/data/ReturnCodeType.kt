package com.torlanix.data

/** The return codes of the shop's API answers; a code it does not know is [Unknown]. */
enum class ReturnCodeType {
    API0001,
    API0002,
    API0003,
    Unknown;

    companion object {
        fun from(code: String?): ReturnCodeType = entries.firstOrNull { it.name == code } ?: Unknown
    }
}
