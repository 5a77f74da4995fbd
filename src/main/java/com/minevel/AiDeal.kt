/*
 * Ties behavior logging, a socket session and campaign display to the page the app is showing;
 * getInstance hands out one shared instance. configure must run first: it sets every lateinit
 * collaborator, works out the data-collection setting, fetches config and campaign JSON into the
 * cache and registers lifecycle callbacks. startLogging records the current page (weak context,
 * start time, page types), which onConnect, onReceive and log read and stopLogging clears. Session
 * ids arrive in onReply and are cached with lifetimes, and onConnect sends them back in the next
 * "init".
 */
package com.minevel

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import i.f.a.ActivityHandler
import i.f.a.BehaviorLogger
import i.f.a.CacheStorage
import i.f.a.CampaignManager
import i.f.a.CampaignState
import i.f.a.Conversion
import i.f.a.CrashReporter
import i.f.a.ManifestReader
import i.f.a.PageAttributes
import i.f.a.PageType
import i.f.a.RequestManager
import i.f.a.Socket
import i.f.a.SocketAck
import i.f.a.SocketListener
import i.f.a.SystemTimer
import java.lang.ref.WeakReference
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONArray
import org.json.JSONObject

class AiDeal(private val systemTimer: SystemTimer) : SocketListener {
  // Request
  private lateinit var requestManager: RequestManager

  // Socket
  private lateinit var socket: Socket

  // Behavior
  private lateinit var behaviorLogger: BehaviorLogger
  private lateinit var activityHandler: ActivityHandler

  // Socket Listener
  private var loggedIn: Boolean? = null
  /**
   * Sent with "init" and with conversions; the last callback that log passes to emitConversion
   * resets both to null.
   */
  private var itemPrice: Float? = null
  private var cartPrice: Float? = null

  // Campaign
  private lateinit var campaignManager: CampaignManager

  // Manifest
  private lateinit var manifestReader: ManifestReader

  // Cache
  private lateinit var cacheStorage: CacheStorage

  // API Key
  private var apikey: String? = null

  // Data Collection
  private var dataCollectionEnabled = false

  // MainLooper
  private var mainHandler: Handler? = null

  // Current Page
  private var contextReference: WeakReference<Context>? = null
  /**
   * Marks when startLogging ran; onReceive drops campaigns that arrive more than 3 * 60 * 1000 =
   * 180000 ms after it.
   */
  private var contextStartAt: Long? = null
  private var pageTypes: ArrayList<PageType>? = null

  /**
   * A cached user choice always wins, so the manifest value only matters when nothing is cached. A
   * missing manifest key counts as true. For example, manifest false with no cached value gives
   * false, and manifest false with a cached true gives true.
   */
  private fun getDataCollectionEnabled(): Boolean {
    val aprDataCollection = cacheStorage.getObject("aprDataCollection")?.getBoolean(cacheStorage.valueKey)
    val manifestDataCollection = manifestReader.applicationInfo.metaData.getBoolean(manifestReader.dataCollectionKey, true)

    if (manifestDataCollection) {
      return aprDataCollection ?: true
    }

    return aprDataCollection ?: false
  }

  /**
   * The response body is stored unparsed under aiDealConfig. The error listener does nothing, so a
   * failed request leaves any earlier cached copy in place.
   */
  private fun fetchConfig(apiKey: String) {
    val listener = Response.Listener<String> { response ->
      cacheStorage.put("aiDealConfig", response, 7200)
    }

    val url = "https://api.vendor.example/api/v1/$apiKey/config.json"
    val request = StringRequest(Request.Method.GET, url, listener, ConfigErrorListener)

    requestManager.add(request)
  }

  private fun fetchCampaign(apiKey: String) {
    val listener = Response.Listener<String> { response ->
      cacheStorage.put("aiDealCampaign", response, 7200)
    }

    val url = "https://api.vendor.example/api/v1/$apiKey/campaign.json"
    val request = StringRequest(Request.Method.GET, url, listener, CampaignErrorListener)

    requestManager.add(request)
  }

  /**
   * The list starts with the page type from the attributes, then adds the type of every config
   * rule whose regex matches the whole trimmed URL. PageType.valueOf throws on an unknown name,
   * and the !! calls throw when a rule lacks regExRule or type. Without a URL, cached config or
   * regex_rule, only the attribute type is returned.
   */
  private fun extractPageTypes(attributes: PageAttributes) : ArrayList<PageType> {
    fun getValueFromURL() : String? {
      return attributes.url
    }

    fun getDefaultPageType() : String? {
      return attributes.pageType
    }

    val defaultTypes = ArrayList<PageType>()

    if (getDefaultPageType() != null) {
      defaultTypes.add(PageType.valueOf(getDefaultPageType()!!))
    }

    if (getValueFromURL() == null) {
      return defaultTypes
    }

    var url = getValueFromURL()!!
    // Only one trailing and one leading slash are removed, so "/cart/" becomes "cart" and "//a"
    // becomes "/a".
    if (url.endsWith('/')){url = url.substring(0, url.length - 1)}
    if (url.startsWith("/")) {url = url.substring(1, url.length)}

    val rules = cacheStorage.getString("aiDealConfig") ?: return defaultTypes

    val config = Json.parseToJsonElement(rules)
    val regExRules = config.jsonObject["regex_rule"]?.jsonArray ?: return defaultTypes

    for (rule in regExRules) {
      val ruleString = rule.jsonObject["regExRule"]?.jsonPrimitive?.content!!

      val regex = ruleString.toRegex()
      val matchResult = regex.find(url)

      // Only the first match is compared with the whole URL. With url "cart", the rule "ca.t"
      // matches "cart" and adds its type, while the rule "car" matches only "car" and adds
      // nothing.
      if (matchResult?.value == url) {
        val pageType = PageType.valueOf(rule.jsonObject["type"]?.jsonPrimitive?.content!!)
        // Keeps each type once, even when the attribute type and a rule type are the same.
        if (!defaultTypes.contains(pageType)) {
          defaultTypes.add(pageType)
        }
      }
    }

    return defaultTypes
  }

  internal fun configure(
    cacheStorage: CacheStorage,
    requestManager: RequestManager,
    socket: Socket,
    behaviorLogger: BehaviorLogger,
    activityHandler: ActivityHandler,
    campaignManager: CampaignManager,
    exceptionHandler: Thread.UncaughtExceptionHandler,
    manifestReader: ManifestReader,
    application: Application,
    apikey: String
  ) {
    this.cacheStorage = cacheStorage
    this.requestManager = requestManager
    this.socket = socket
    this.behaviorLogger = behaviorLogger
    this.activityHandler = activityHandler
    this.campaignManager = campaignManager
    this.manifestReader = manifestReader
    this.apikey = apikey
    // The fields are assigned first because this call reads cacheStorage and manifestReader.
    this.dataCollectionEnabled = getDataCollectionEnabled()
    // The page-type rules and the campaign are cached for 7200 s; extractPageTypes reads the rules.
    fetchConfig(apikey)
    fetchCampaign(apikey)
    application.registerActivityLifecycleCallbacks(activityHandler)
    // This replaces the process-wide default handler for every thread.
    Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
  }

  /**
   * Builds the default collaborators and passes them to the internal overload, which also accepts
   * them directly.
   */
  fun configure(application: Application, apikey: String) {
    val cacheStorage = CacheStorage(application)
    val requestManager = RequestManager.getInstance(application)
    val socket = Socket(apikey)
    val behaviorLogger = BehaviorLogger(systemTimer, socket)
    val activityHandler = ActivityHandler(behaviorLogger)
    val campaignManager = CampaignManager(cacheStorage, socket)
    val exceptionHandler = CrashReporter(application, apikey, cacheStorage, requestManager)
    val manifestReader = ManifestReader(application)

    configure(cacheStorage, requestManager, socket, behaviorLogger, activityHandler, campaignManager, exceptionHandler, manifestReader, application, apikey)
  }

  /**
   * Builds one bundle for each current page type. A CART page uses socket.parseConversion with
   * cartPrice and a PRODUCT page with itemPrice, each only when that price is positive; otherwise
   * the raw conversion.value is used. For example, types [CART, PRODUCT] with cartPrice 20 and
   * itemPrice null give a parsed value for CART and the raw value for PRODUCT. With no page types,
   * an empty array is sent.
   */
  fun log(conversion: Conversion) {
    if (!dataCollectionEnabled) return

    val bundles = JSONArray()
    pageTypes?.map {
      val bundle = JSONObject()
      val cartConversion = if (it == PageType.CART && cartPrice != null && cartPrice!! > 0) socket.parseConversion(conversion, cartPrice!!) else null
      val productConversion = if (it == PageType.PRODUCT && itemPrice != null && itemPrice!! > 0) socket.parseConversion(conversion, itemPrice!!) else null
      bundle.put("pageType", it.toString()); bundle.put("conversion", cartConversion ?: productConversion?: conversion.value)
      bundles.put(bundle)
    }

    // The second callback acts only on product or cart replies: it unregisters the campaign's
    // activity, stops the campaign and refreshes its session on the current context, if that
    // context is still alive.
    socket.emitConversion({
      json.put("conversion", bundles)
      json.put("currency", conversion.currency); json.put("order_id", conversion.orderId)
      json.put("item_price", itemPrice); json.put("cart_price", cartPrice)
    }, { response ->
      if (
        (response as JSONObject).get("pageType") != "product" &&
        (response).get("pageType") != "cart"
      ) return@emitConversion

      val campaign = campaignManager.campaign() ?: return@emitConversion
      activityHandler.unregisterCallback(campaign.session().activity)
      campaign.forceStop()
      campaign.refreshSession(contextReference?.get())
    }, { itemPrice = null; cartPrice = null })
  }

  fun onCampaignReceived(attributes: JSONObject) {
    onReceive(attributes)
  }

  /**
   * Sends nothing unless a page is being logged and its context is still alive. The cached sid is
   * reused only when the stored current-page hash equals this context's hash; otherwise sid goes
   * out as null. This object is handed to SocketAck as its listener.
   */
  override fun onConnect() {
    val pageTypes = pageTypes ?: return
    val context = contextReference?.get() ?: return
    val uuid = cacheStorage.getString("aiDealUuid")
    val usid = cacheStorage.getString("aiDealUsid")
    val currentContextHashcode = context.hashCode()
    val pageHashcode = cacheStorage.getInt("aiDealCurrentPage")
    val sid = if (pageHashcode == null || currentContextHashcode != pageHashcode) null else cacheStorage.getString("aiDealSid")

    val json = JSONObject()
    json.put("uuid", uuid)
    json.put("usid", usid)
    json.put("sid", sid)
    json.put("device", "app")
    json.put("page_types", JSONArray(pageTypes.map { it.toString() }))
    json.put("is_login", loggedIn)
    json.put("item_price", itemPrice)
    json.put("cart_price", cartPrice)
    socket.client.emit("init", json, SocketAck(this))
  }

  override fun onReceive(attributes: JSONObject) {
    // The campaign is ignored when collection is off, no page is being logged, or the page started
    // more than 180000 ms ago.
    if (!dataCollectionEnabled || pageTypes == null || contextStartAt == null || contextStartAt!! < System.currentTimeMillis() - 3 * 60 * 1000) return

    // Created once, on first use, and then reused for every later post.
    if (mainHandler == null) mainHandler = Handler(Looper.getMainLooper())

    mainHandler!!.post {
      // Read when the post runs, not when it was queued.
      val contextReference = contextReference
      // stopLogging may have run since this was posted.
      val pageTypes = pageTypes ?: return@post
      // On CART_FORM or CONVERSION pages nothing is cached, and the campaign state stays as it
      // was.
      if (pageTypes.contains(PageType.CART_FORM) || pageTypes.contains(PageType.CONVERSION)) return@post
      // Only the first campaign moves the state from DEFAULT to READY; later ones are dropped
      // until the state is reset.
      if (campaignManager.cacheStorage.getCampaignState() != CampaignState.DEFAULT) return@post

      campaignManager.cacheStorage.put("aiDealCampaignAttributes", attributes.toString(), 7200)
      campaignManager.cacheStorage.setCampaignState(CampaignState.READY)

      // On CART pages the campaign is cached as READY but not shown.
      if (
        pageTypes.contains(PageType.CART) ||
        contextReference == null
      ) return@post

      val context = contextReference.get() ?: return@post
      campaignManager.show(context, pageTypes)
    }
  }

  /**
   * Throws if uuid, usid or sid is missing or is not a String. The uuid is kept for 31536000 s
   * (365 days); usid and sid are kept for 7200 s.
   */
  override fun onReply(reply: JSONObject) {
    val uuid = reply.get("uuid") as String
    val usid = reply.get("usid") as String
    val sid = reply.get("sid") as String

    cacheStorage.put("aiDealUuid", uuid, 31536000)
    cacheStorage.put("aiDealUsid", usid, 7200)
    cacheStorage.put("aiDealSid", sid, 7200)
  }

  /**
   * Does nothing, not even clearing the cache, when no live context is recorded. The uuid is kept.
   */
  fun resetSessionState() {
    val activity = contextReference?.get() ?: return

    val campaign = campaignManager.campaign()
    campaign?.hideRegisteredView(activity)

    cacheStorage.remove("aiDealUsid")
    cacheStorage.remove("aiDealSid")
    cacheStorage.remove("aiDealCampaignState")
  }

  /**
   * Disabling closes the socket and hides the campaign view on the current page. Enabling only
   * stores the flag; it does not reconnect or restart logging.
   */
  fun setDataCollection(enabled: Boolean) {
    dataCollectionEnabled = enabled
    cacheStorage.put("aprDataCollection", enabled, 31536000)

    if (enabled) return

    socket.close()
    val activity = contextReference?.get() ?: return

    campaignManager.campaign()?.hideRegisteredView(activity)
  }

  fun setOfferCountDownTime(second: Int) {
    val campaign = campaignManager.campaign() ?: return
    // Converts seconds to milliseconds, e.g. 30 becomes 30000. Does nothing when there is no
    // campaign.
    campaign.offerCountDownTime = second * 1000L
  }

  /**
   * Puts the existing values back with the new lifetime in seconds; missing keys stay missing and
   * the uuid is left alone.
   */
  fun setSessionExtendTime(second: Int) {
    cacheStorage.getString("aiDealUsid")?.let {
      cacheStorage.put("aiDealUsid", it, second)
    }

    cacheStorage.getString("aiDealSid")?.let {
      cacheStorage.put("aiDealSid", it, second)
    }

    cacheStorage.getString("aiDealCampaignState")?.let {
      cacheStorage.put("aiDealCampaignState", it, second)
    }
  }

  fun startLogging(context: Context?, attributes: PageAttributes) {
    startLogging(context, null, attributes)
  }

  fun stopLogging(context: Context?) {
    if (!dataCollectionEnabled || context == null) return

    val hashcode = context.hashCode()
    val pageHashcode = cacheStorage.getInt("aiDealCurrentPage")

    // Only the page whose hash startLogging stored can stop logging; any other context is ignored.
    if (pageHashcode == null || hashcode != pageHashcode) return

    contextStartAt = null
    contextReference = null
    pageTypes = null
    behaviorLogger.timer?.cancel()
    behaviorLogger.timer = null
    socket.close()
    // -1 is stored as the current-page marker, so onConnect stops reusing the old sid.
    cacheStorage.putInt("aiDealCurrentPage", -1)

    // Cancels the job of this context's campaign session, if the session is still referenced.
    campaignManager.campaign()?.let {
      it.sessions[context.hashCode()]?.get()?.let {
        it.job?.cancel()
      }
    }
  }

  fun startLogging(context: Context?, view: View?, attributes: PageAttributes) {
    // if app disable data collection
    if (!dataCollectionEnabled || context == null) return
    // Page types are worked out before any state changes, so an exception thrown here leaves the
    // previous page recorded.
    val pageTypes = this.extractPageTypes(attributes)
    contextStartAt = System.currentTimeMillis()
    contextReference = WeakReference(context)
    // Only this page can stop logging, and onConnect reuses the sid while it stays current.
    cacheStorage.putInt("aiDealCurrentPage", context.hashCode())
    this.pageTypes = pageTypes
    this.behaviorLogger.registerActivity(context, view, pageTypes)
  }

  companion object {
    @JvmStatic
    val buildType = "release"

    @JvmStatic
    val flavor = "production"
    @Volatile private var INSTANCE: AiDeal? = null
        @JvmStatic
        fun getInstance(): AiDeal =
            INSTANCE ?: synchronized(this) {
              // The second null check inside the lock keeps two threads from both creating an
              // instance; @Volatile makes the published instance visible to other threads.
              INSTANCE ?: AiDeal(SystemTimer()).also { INSTANCE = it }
            }
  }
}
