/*
 * Turns CMS plugin spacing and title settings into CmsSpaceInfo and CmsTitle models, and loads
 * products as ProductCardEntity lists, either by sale page id through SalePageApiManager or by
 * shop category through a GraphQL query. It also returns the member's favorite ids. The class
 * keeps no state, so each method stands alone. The title builders take a CmsSpaceInfo, such as the
 * one convertSpaceInfo returns, and copy its spacing fields into the title.
 */
package com.torlanix.cms.dcplugin.productcard

import com.torlanix.base.api.GraphQLApiClient
import com.torlanix.base.api.SalePageApiManager
import com.torlanix.category.productcardcomponent.toProductCardEntity
import com.torlanix.category.productcardcomponent.toShopCategoryProductCardEntity
import com.torlanix.cms.dcplugin.model.CmsTitleInfo
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.core.model.thirdpartyrecommend.RecommendProductWrapper
import com.torlanix.data.bffmodel.shopcategory.SalePage
import com.torlanix.data.model.cms.model.data.CmsSpaceInfo
import com.torlanix.data.model.cms.model.data.CmsTitle
import com.torlanix.data.model.cms.model.data.CmsTitleTextStyle
import com.torlanix.data.model.salepage.SalePageListResponse
import com.torlanix.graphql.api.Android_getSalePageByDCPluginQuery
import com.torlanix.membercollection.MemberCollectionRepo
import com.torlanix.retrofit.graphql.dataOrThrow

class ProductListRepository {
    /**
     * A null input gives a default CmsSpaceInfo(). Otherwise every field is copied, and
     * spacingType is passed by position as the third constructor argument.
     */
    fun convertSpaceInfo(spaceInfo: com.torlanix.cms.dcplugin.model.CmsSpaceInfo?): CmsSpaceInfo {
        return spaceInfo?.let {
            CmsSpaceInfo(
                spacingSetting = it.spacingSetting,
                backgroundColor = it.backgroundColor,
                it.spacingType,
                paddingTop = it.paddingTop,
                paddingBottom = it.paddingBottom,
                paddingRight = it.paddingRight,
                paddingLeft = it.paddingLeft
            )
        } ?: CmsSpaceInfo()
    }

    fun buildTitle(title: CmsTitleInfo?, spaceInfo: CmsSpaceInfo): CmsTitle {
        // A null title gives an empty CmsTitle from a bare builder.
        return title?.let {
            // spacingType is not copied here, so the title's space info takes the constructor's
            // value for that field, not the value in spaceInfo.
            val cmsSpaceInfo = CmsSpaceInfo(
                spacingSetting = spaceInfo.spacingSetting,
                backgroundColor = spaceInfo.backgroundColor,
                paddingTop = spaceInfo.paddingTop,
                paddingBottom = spaceInfo.paddingBottom,
                paddingLeft = spaceInfo.paddingLeft,
                paddingRight = spaceInfo.paddingRight
            )
            CmsTitle.Builder()
                .title(it.title)
                .isTurnOn(it.isTurnOn == true)
                .textStyle(
                    CmsTitleTextStyle(
                        it.textStyle.textColor,
                        it.textStyle.fontSize,
                        it.textStyle.alignment
                    )
                )
                .cmsSpaceInfo(cmsSpaceInfo)
                .build()
        } ?: CmsTitle.Builder().build()
    }

    fun buildTitleWithProducts(
        title: CmsTitleInfo?,
        spaceInfo: CmsSpaceInfo,
        data: RecommendProductWrapper = RecommendProductWrapper(),
        isLoading: Boolean = true
    ): CmsTitle {
        return title?.let {
            val cmsSpaceInfo = CmsSpaceInfo(
                spacingSetting = spaceInfo.spacingSetting,
                backgroundColor = spaceInfo.backgroundColor,
                paddingTop = spaceInfo.paddingTop,
                paddingBottom = spaceInfo.paddingBottom,
                paddingLeft = spaceInfo.paddingLeft,
                paddingRight = spaceInfo.paddingRight
            )
            // The title hides only when loading has finished and no products came back. With the
            // default isLoading = true, the title stays visible even when the product list is
            // empty.
            val isHide = data.products.isEmpty() && !isLoading
            CmsTitle.Builder()
                .title(it.title)
                .isHide(isHide)
                .isTurnOn(it.isTurnOn == true)
                .textStyle(
                    CmsTitleTextStyle(
                        it.textStyle.textColor,
                        it.textStyle.fontSize,
                        it.textStyle.alignment
                    )
                )
                .cmsSpaceInfo(cmsSpaceInfo)
                .build()
        } ?: CmsTitle.Builder().build()
    }

    suspend fun getFavoriteIds(): List<String> {
        // A new MemberCollectionRepo is created on each call.
        return MemberCollectionRepo().getCollectionIds()
    }

    suspend fun getSalePageListByIds(
        salePageId: String,
        includeSalePageGroup: Boolean,
        includeInvisibleSalePage: Boolean
    ): List<ProductCardEntity> {
        // Stays empty when the response data is null or empty, so the method then returns an empty
        // list.
        val salePageDataList = mutableListOf<SalePageListResponse.Data>()

        val salePageListResponse = SalePageApiManager.getSalePageList(
            NyConfigV2.getShopId(),
            salePageId,
            includeSalePageGroup,
            includeInvisibleSalePage
        )

        if (!salePageListResponse.data.isNullOrEmpty()) {
            salePageListResponse.data?.forEach {
                salePageDataList.add(it)
            }
        }
        // Each response item is mapped to one card entity, keeping the response order.
        return salePageDataList.map(SalePageListResponse.Data::toProductCardEntity)
    }

    suspend fun getSalePageListByShopCategory(
        categoryId: Int,
        orderby: String,
        maxCount: Int,
        startIndex: Int = 0,
        isCuratorable: Boolean = true,
    ): List<ProductCardEntity> {
        val productCardEntities = mutableListOf<ProductCardEntity>()
        // Arguments are passed by position: shop id, category, sort order, curator flag, start
        // index, then page size.
        val dcPluginCategoryRequest = Android_getSalePageByDCPluginQuery(
            NyConfigV2.getShopId(),
            categoryId,
            orderby,
            isCuratorable,
            startIndex,
            maxCount
        )
        // The result is unwrapped through dataOrThrow and cast to this query's Data type. If
        // shopCategory or either salePageList along the chain is null, nothing is added and an
        // empty list is returned.
        val dcPluginCategoryResponse = GraphQLApiClient.executeQuery(dcPluginCategoryRequest)

        (dataOrThrow(dcPluginCategoryResponse) as Android_getSalePageByDCPluginQuery.Data)
            .shopCategory
            ?.salePageList
            ?.salePageList
            ?.mapNotNull {
                // mapNotNull drops null list entries. Each remaining item's salePage is wrapped in
                // SalePage before it is converted to a card entity.
                it?.let { item ->
                    SalePage(item.salePage).toShopCategoryProductCardEntity()
                }
            }?.let(productCardEntities::addAll)
        return productCardEntities
    }
}
