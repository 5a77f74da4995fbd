package com.torlanix.base.utils

object EnumUtils {
    /** The constant of values named name, or null (also for a null name). */
    fun <E : Enum<E>> findByName(name: String?, values: Array<E>): E? = values.firstOrNull { it.name == name }
}
