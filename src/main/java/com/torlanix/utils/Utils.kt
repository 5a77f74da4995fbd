package com.torlanix.utils

object Utils {
    /** The app's version name, which the member API is told. */
    fun getAppVersionName(): String = "1.0.0"
}
