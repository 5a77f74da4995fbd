package com.torlanix.data.model.displaytag

import com.torlanix.core.model.displaytag.DisplayTagGroup

object DisplayTagUtils {
    /** The badge drawn over a product's first image; DisplayTagGroup carries no badge yet, so there is none. */
    fun getProductBadgeImageUrl(displayTagGroups: List<DisplayTagGroup>): String = ""
}
