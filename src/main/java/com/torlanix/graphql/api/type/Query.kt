package com.torlanix.graphql.api.type

import com.apollographql.apollo.api.ObjectType

/** The schema's root query type, which every query's root field names. */
public class Query {
  public companion object {
    public val type: ObjectType = ObjectType.Builder(name = "Query").build()
  }
}
