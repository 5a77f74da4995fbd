package com.torlanix.core.database.room.dao

import android.content.Context
import com.torlanix.core.database.room.database.PromoPopupDatabase

/**
 * Factory for Room DAO instances, resolved through the application context.
 */
class DaoFactory(val context: Context) {

    /**
     * Passes the application context, not the given one, and resolves on every access.
     */
    val promoPopupDao: PromoPopupDao
        get() = PromoPopupDatabase.getInstance(context.applicationContext).promoPopupDao()
}
