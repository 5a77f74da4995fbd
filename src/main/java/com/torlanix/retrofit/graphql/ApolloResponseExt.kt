package com.torlanix.retrofit.graphql

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation

/** The data of a GraphQL answer; GraphQL errors or a failed request throw. */
fun dataOrThrow(response: ApolloResponse<out Operation.Data>): Operation.Data = response.dataOrThrow()
