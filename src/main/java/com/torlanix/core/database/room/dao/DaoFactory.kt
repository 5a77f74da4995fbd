package com.torlanix.core.database.room.dao

import android.content.Context
import com.torlanix.core.database.room.database.AgathaDataBase
import com.torlanix.core.database.room.database.PromoPopupDatabase

/**
 * Factory for Room DAO instances, resolved through the application context.
 */
class DaoFactory(val context: Context) {

    /**
     * Both getters pass the application context, not the given one, and resolve on every access.
     */
    val agathaDao: AgathaDao
        get() = AgathaDataBase.getInstance(context.applicationContext).agathaDao()

    val promoPopupDao: PromoPopupDao
        get() = PromoPopupDatabase.getInstance(context.applicationContext).promoPopupDao()
}
