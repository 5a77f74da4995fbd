package com.torlanix.data.enumator

/** The push notification topics of an install's push profile, by their names on the wire. */
enum class NotifyProfileType {
    Activity,
    TradesOrder,
    TraceList,
    CustomerService,
    ECoupon,
}
