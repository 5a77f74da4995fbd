/*
 * Binds a PromoPopupDisplayCountEntity into an INSERT OR REPLACE statement for
 * promo_popup_display_count, so a conflicting row is replaced rather than rejected.
 */
package com.torlanix.core.database.room.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.torlanix.core.database.room.entity.PromoPopupDisplayCountEntity

class PromoPopupDisplayCountInsertAdapter : EntityInsertAdapter<PromoPopupDisplayCountEntity>() {
    override fun bind(
        statement: SQLiteStatement,
        entity: PromoPopupDisplayCountEntity,
    ) {
        // Positions 1 to 3 must follow the column order listed in createQuery.
        statement.bindLong(1, entity.campaignId)
        statement.bindText(2, entity.displayDate)
        statement.bindLong(3, entity.count.toLong())
    }

    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `promo_popup_display_count` (`campaignId`,`displayDate`,`count`) VALUES (?,?,?)"
    }
}
