/*
 * Keeps the promo pop-up's three tables in one Room database file. The file is opened once per
 * process through getInstance and reached through a single DAO.
 */
package com.torlanix.core.database.room.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.torlanix.core.database.room.dao.PromoPopupDao
import com.torlanix.core.database.room.entity.PromoPopupCampaignEntity
import com.torlanix.core.database.room.entity.PromoPopupConfigEntity
import com.torlanix.core.database.room.entity.PromoPopupDisplayCountEntity
import com.torlanix.core.database.room.typeconverter.PromoPopupTypeConverters

/** The promo pop-up's store: its config, the campaigns and the daily display counts. */
@Database(
    entities = [PromoPopupConfigEntity::class, PromoPopupCampaignEntity::class, PromoPopupDisplayCountEntity::class],
    version = 1,
    exportSchema = false,
)
/**
 * These converters cover the entity fields that Room cannot store directly.
 */
@TypeConverters(PromoPopupTypeConverters::class)
abstract class PromoPopupDatabase : RoomDatabase() {
    abstract fun promoPopupDao(): PromoPopupDao

    companion object {
        /**
         * Volatile makes a newly built instance visible to other threads' unlocked first read.
         */
        @Volatile
        private var instance: PromoPopupDatabase? = null

        /**
         * The instance is checked once without the lock and again inside it, so first callers that
         * race build only one database.
         */
        fun getInstance(context: Context): PromoPopupDatabase = instance ?: synchronized(this) {
            // applicationContext keeps the singleton from holding an Activity. No migrations are
            // added, so changing an entity needs a version bump and a migration.
            instance ?: Room.databaseBuilder(context.applicationContext, PromoPopupDatabase::class.java, "promo_popup.db")
                .build()
                .also { instance = it }
        }
    }
}
