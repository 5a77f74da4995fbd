package com.torlanix.base.modulecontract.coupon

/** The coupon module's helper for other modules. */
interface ICouponHelper
