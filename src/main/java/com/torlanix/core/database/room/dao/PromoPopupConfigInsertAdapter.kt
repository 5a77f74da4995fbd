package com.torlanix.core.database.room.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.torlanix.core.database.room.entity.PromoPopupConfigEntity

class PromoPopupConfigInsertAdapter : EntityInsertAdapter<PromoPopupConfigEntity>() {
    override fun bind(
        statement: SQLiteStatement,
        entity: PromoPopupConfigEntity,
    ) {
        // Bind positions 1 to 5 must follow the column order in createQuery; id fills the id
        // column, which getConfig reads only at 1.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.shopId.toLong())
        statement.bindText(3, entity.market)
        statement.bindText(4, entity.generatedAt)
        statement.bindLong(5, entity.maxDisplaysPerDay.toLong())
    }

    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `promo_popup_config` (`id`,`shopId`,`market`,`generatedAt`,`maxDisplaysPerDay`) VALUES (?,?,?,?,?)"
    }
}
