/*
 * Runs GraphQL queries on an Apollo client that shares NyRetrofit's OkHttp client. The client is
 * cached together with the URL it was built for.
 */
package com.torlanix.base.api

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.network.okHttpClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.NyRetrofit

/** The shop's GraphQL API at <API host>graphql; the client is built again when the host changes. */
object GraphQLApiClient {

    @Volatile
    private var client: Pair<String, ApolloClient>? = null

    @Synchronized
    private fun apollo(): ApolloClient {
        // The host is read on every call. A URL that differs from the cached one builds a new
        // client and caches it in place of the old one.
        val url = NyConfigV2.getApiHost() + "graphql"
        return client?.takeIf { it.first == url }?.second
            ?: ApolloClient.Builder().serverUrl(url).okHttpClient(NyRetrofit.okHttpClient).build()
                .also { client = url to it }
    }

    suspend fun <D : Query.Data> executeQuery(query: Query<D>): ApolloResponse<D> = apollo().query(query).execute()
}
