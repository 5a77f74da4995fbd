package com.torlanix.standin.routes

import com.google.gson.JsonObject
import com.torlanix.standin.Reply
import com.torlanix.standin.Request
import com.torlanix.standin.StandIn
import com.torlanix.standin.ok
import com.torlanix.standin.routes

/**
 * The live-stream web screen's endpoints: a live session's detail and the shop's live-stream page,
 * both from the shop's "liveSessions". Media paths in the data are served as URLs of this host.
 */
val streamingRoutes = routes {
    /** The detail of a live session of the shop; an unknown session or shop gets API0002 and no data. */
    get("/LiveSession/GetLiveSessionDetail") { request ->
        val session = liveSession(request.query["liveSessionId"])
            ?.takeIf { request.query["shopId"] == StandIn.shop.getAsJsonObject("shop").get("id").asString }
        if (session == null) ok(mapOf("ReturnCode" to "API0002", "Message" to "No live session ${request.query["liveSessionId"]}"))
        else ok(mapOf("ReturnCode" to "API0001", "Data" to withMediaHost(session, request)))
    }

    /**
     * The live-stream page: it plays the session's video, tells the app WebContentReady and asks its
     * version through the bridge (AppJsi), and answers the app's GetVodPlaybackPosition and
     * SyncVodPlaybackPosition (window.triggerWeb).
     */
    get("/V2/LiveStreaming/{id}") { request ->
        val session = liveSession(request.param("id"))?.let { withMediaHost(it, request) }
            ?: return@get Reply(404, "No live session ${request.param("id")}")
        val isVod = session.get("Status")?.asString == "Ended"
        val video = if (isVod) session.get("VodUrl")?.asString
        else "${session.get("PlaybackUrl")?.asString}?token=${session.get("PlaybackToken")?.asString}"
        Reply(200, livePage(session.get("Title")?.asString.orEmpty(), video.orEmpty(), isVod), mapOf("Content-Type" to "text/html; charset=utf-8"))
    }
}

private fun liveSession(id: String?): JsonObject? =
    StandIn.shop.getAsJsonArray("liveSessions").map { it.asJsonObject }.firstOrNull { it.get("LiveSessionId").asString == id }

private fun withMediaHost(session: JsonObject, request: Request): JsonObject = session.deepCopy().apply {
    keySet().filter { it.endsWith("Url") && get(it).asString.startsWith("/") }
        .forEach { addProperty(it, "http://${request.header("Host")}${get(it).asString}") }
}

private fun livePage(title: String, video: String, isVod: Boolean) = """
<!DOCTYPE html>
<html><head><meta name="viewport" content="width=device-width"><title>$title</title></head>
<body style="margin:0;background:#000;color:#fff">
<video id="video" src="$video" autoplay playsinline muted style="width:100%"></video>
<p id="title">$title</p>
<script>
var video = document.getElementById('video');
function triggerApp(eventName, requestCode) {
  if (window.AppJsi) AppJsi.triggerApp(JSON.stringify({eventName: eventName, data: {}, requestCode: requestCode}));
}
window.onAppJsiResult = function (requestCode, answer) {
  if (requestCode === 'appVersion') document.getElementById('title').textContent += ' · app ' + JSON.parse(answer).appVersion;
};
window.triggerWeb = function (payload) {
  if (payload.method === 'GetVodPlaybackPosition') {
    video.pause();
    return {shouldOverride: $isVod, data: {positionSeconds: video.currentTime}};
  }
  if (payload.method === 'SyncVodPlaybackPosition') {
    video.currentTime = payload.data.positionSeconds;
    video.play();
  }
  return null;
};
triggerApp('GetAppVersion', 'appVersion');
triggerApp('WebContentReady');
</script>
</body></html>
""".trimIndent()
