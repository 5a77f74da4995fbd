package com.torlanix.base.hibernation

import android.content.Context

class HibernationRemindHelper {
    /** How many days the hibernation reminder push waits (0: not set). */
    fun getRemindDelayDays(context: Context): Int =
        context.getSharedPreferences("com.torlanix.hibernation", Context.MODE_PRIVATE).getInt("remindDelayDays", 0)
}
