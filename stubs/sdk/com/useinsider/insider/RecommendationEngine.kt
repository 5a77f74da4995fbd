// Stand-in for the Insider SDK's recommendation callback type (no registry serves it): the SDK
// hands each smart-recommendation result to it.
package com.useinsider.insider

import org.json.JSONObject

class RecommendationEngine {
    fun interface SmartRecommendation {
        fun loadRecommendationData(recommendation: JSONObject)
    }
}
