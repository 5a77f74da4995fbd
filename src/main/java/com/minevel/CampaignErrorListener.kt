/*
 * Volley error callback for the campaign.json request; failure writes nothing to the cache.
 */
package com.minevel

import com.android.volley.Response
import com.android.volley.VolleyError

internal object CampaignErrorListener : Response.ErrorListener {
  override fun onErrorResponse(error: VolleyError) {
    // Failed requests are ignored
  }
}
