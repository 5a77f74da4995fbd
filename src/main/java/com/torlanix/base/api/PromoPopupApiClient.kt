package com.torlanix.base.api

import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.PromoPopupService

/** The promo pop-up configuration of the shop. */
object PromoPopupApiClient : PromoPopupService by NyRetrofit.create()
