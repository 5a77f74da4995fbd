/*
 * Holds the schema descriptor for the GraphQL object type SalePageVideo.
 */
package com.torlanix.graphql.api.type

import com.apollographql.apollo.api.ObjectType

class SalePageVideo {
    companion object {
      val type: ObjectType = ObjectType.Builder("SalePageVideo").build()
    }
}
