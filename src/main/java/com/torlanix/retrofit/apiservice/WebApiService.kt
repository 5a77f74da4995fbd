package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.shoppingcart.ShoppingCartAddRequest
import com.torlanix.data.model.shoppingcart.ShoppingCartCountResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The shop's web API, reached through WebApiClient; each part declares the calls its screens make. */
interface WebApiService {
    @GET("/member-collection/{shopId}/collection-ids")
    suspend fun getMemberCollectionIds(@Path("shopId") shopId: Int): Response<List<String>>

    /** The sale pages that this member or visitor keeps as favourites. */
    @GET("/favorite/{shopId}/salepages")
    suspend fun getFavoriteSalePageIds(@Path("shopId") shopId: Int): Response<List<Int>>

    @POST("/favorite/{shopId}/salepages/{salePageId}")
    suspend fun addFavoriteSalePage(@Path("shopId") shopId: Int, @Path("salePageId") salePageId: Int): Response<Unit>

    @DELETE("/favorite/{shopId}/salepages/{salePageId}")
    suspend fun removeFavoriteSalePage(@Path("shopId") shopId: Int, @Path("salePageId") salePageId: Int): Response<Unit>

    /** Adds a SKU of a sale page to the cart; the answer holds the cart's new item count. */
    @POST("/shopping-cart/{shopId}/items")
    suspend fun addShoppingCartItem(@Path("shopId") shopId: Int, @Body request: ShoppingCartAddRequest): Response<ShoppingCartCountResponse>
}
