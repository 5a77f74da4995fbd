/*
 * Defines one GraphQL query that fetches a shop's editor pick list through the Apollo client. The
 * client takes the id, document and name from the companion constants and writes shopId through
 * the variables adapter. It parses the reply through the response adapter into Data and its
 * EditorPickList rows, and rootField supplies the selection tree.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torlanix.graphql.api.adapter.InfoModuleRecommendQuery_ResponseAdapter
import com.torlanix.graphql.api.adapter.InfoModuleRecommendQuery_VariablesAdapter
import com.torlanix.graphql.api.selections.InfoModuleRecommendQuerySelections
import com.torlanix.graphql.api.type.InfoModuleType

/**
 * shopId is bound to the non-null $shopId Int argument in the document.
 */
data class InfoModuleRecommendQuery(
        val shopId: Int
) : Query<InfoModuleRecommendQuery.Data> {
    companion object {
        const val OPERATION_ID: String = "58ee4bd3217f963c970f2151aa4656b576bd64c0fb54692df0a72096af537696"
        val OPERATION_DOCUMENT: String
            get() = "query InfoModuleRecommend(\$shopId: Int!) { editorPickList(shopId: \$shopId) { pubContentId type title subTitle uuid coverImageUrl firmUrl publishedDate updatedDateTime } }"
        const val OPERATION_NAME: String = "InfoModuleRecommend"
    }

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<Data> = InfoModuleRecommendQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", com.torlanix.graphql.api.type.Query.type).selections(InfoModuleRecommendQuerySelections.__root).build()

    override fun serializeVariables(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            withDefaultValues: Boolean
    ) = InfoModuleRecommendQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters, withDefaultValues)

    /**
     * A null editorPickList is distinct from an empty list.
     */
    data class Data(
            val editorPickList: List<EditorPickList>?
    ) : Query.Data

    /**
     * Every property is nullable, and the date values stay as raw strings with no parsing here.
     */
    data class EditorPickList(
            val pubContentId: Int?,
            val type: InfoModuleType?,
            val title: String?,
            val subTitle: String?,
            val uuid: String?,
            val coverImageUrl: String?,
            val firmUrl: String?,
            val publishedDate: String?,
            val updatedDateTime: String?
    )
}
