package com.torlanix.data

/** The return codes of the shop's web API: API0001 is success. */
enum class ReturnCodeType {
    API0001,
    API0002,
    API0003,
}
