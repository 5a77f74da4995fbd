package com.torlanix.data.model.search

/** The shop's search config; code is "Success" when data holds it. */
class SearchConfigResponse(val code: String?, val data: SearchConfigData?)

/** Search by part number (the SKU's outer id) and the search bar's recommended placeholders. */
class SearchConfigData(val skuOuterIdSearch: SkuOuterIdSearch?, val searchRecommendation: SearchRecommendation?)

class SkuOuterIdSearch(val isEnabled: Boolean, val fieldDefinition: String?)

class SearchRecommendation(val isEnabled: Boolean, val fieldDefinitionList: List<String>?)
