package com.torlanix.nineyirouter.utils

import java.util.regex.Matcher

object UrlPathHelper {
    /** The named group of a matcher that matches its whole input, else null. */
    fun getGroup(m: Matcher, group: String): String? = if (m.matches()) m.group(group) else null
}
