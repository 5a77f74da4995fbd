package com.torlanix.graphql.api

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/** Whether the shop's Android remote config turns the referee entry on. */
data class Android_remoteConfig_getSidebarRefereeToggleQuery(
        val shopId: Int
) : Query<Android_remoteConfig_getSidebarRefereeToggleQuery.Data> {
    companion object {
        const val OPERATION_NAME: String = "Android_remoteConfig_getSidebarRefereeToggle"
        val OPERATION_DOCUMENT: String
            get() = "query Android_remoteConfig_getSidebarRefereeToggle(\$shopId: Int!) { remoteConfig(shopId: \$shopId) { __typename ... on AndroidRemoteConfig { isSidebarRefereeEnabled } } }"
    }

    override fun id(): String = OPERATION_NAME

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<Data> = DataAdapter

    override fun rootField(): CompiledField = CompiledField.Builder("data", com.torlanix.graphql.api.type.Query.type).build()

    override fun serializeVariables(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            withDefaultValues: Boolean
    ) {
        writer.name("shopId").value(shopId)
    }

    data class Data(val remoteConfig: RemoteConfig?) : Query.Data

    data class RemoteConfig(val __typename: String, val onAndroidRemoteConfig: OnAndroidRemoteConfig?)

    data class OnAndroidRemoteConfig(val isSidebarRefereeEnabled: Boolean?)

    /** Reads the answer; the inline fragment is there only for an AndroidRemoteConfig. */
    private object DataAdapter : Adapter<Data> {
        @Suppress("UNCHECKED_CAST")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
            val config = (AnyAdapter.fromJson(reader, customScalarAdapters) as Map<String, Any?>)["remoteConfig"] as Map<String, Any?>?
            return Data(config?.let {
                val typename = it["__typename"] as String
                RemoteConfig(typename, if (typename == "AndroidRemoteConfig") OnAndroidRemoteConfig(it["isSidebarRefereeEnabled"] as Boolean?) else null)
            })
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
            throw UnsupportedOperationException("Data of $OPERATION_NAME is only read")
        }
    }
}
