package com.torlanix.module.promopopup

import com.torlanix.core.model.promopopup.Campaign
import com.torlanix.core.model.promopopup.Content
import com.torlanix.core.model.promopopup.DismissReason
import com.torlanix.core.model.promopopup.DisplayTimingType
import com.torlanix.core.model.promopopup.EvaluationContext
import com.torlanix.core.model.promopopup.EventDescriptor
import com.torlanix.core.model.promopopup.MemberCodes
import com.torlanix.core.model.promopopup.Platform
import com.torlanix.core.model.promopopup.PopupConfig
import com.torlanix.core.model.promopopup.ProductScope
import com.torlanix.core.model.promopopup.PromoPopupUiState
import com.torlanix.core.model.promopopup.SessionEvent
import com.torlanix.core.model.promopopup.Trigger
import com.torlanix.core.model.promopopup.UtmParams
import com.torlanix.core.model.promopopup.individualizedAudienceEntries
import com.torlanix.module.promopopup.domain.AudienceMembershipCache
import com.torlanix.module.promopopup.domain.AudienceMembershipResolver
import com.torlanix.module.promopopup.domain.ForegroundStateProvider
import com.torlanix.module.promopopup.domain.LoginStatusProvider
import com.torlanix.module.promopopup.domain.MemberCodeProvider
import com.torlanix.module.promopopup.domain.PromoPopupEvaluator
import com.torlanix.module.promopopup.domain.PromoPopupTracker
import com.torlanix.module.promopopup.domain.SessionClock
import java.time.LocalDate
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Aggregates app session data, evaluates campaigns locally,
 * and emits the selected popup state for UI.
 *
 * Thread safety: event handling runs in coroutines on [scope] and mutates
 * shared state only while holding [mutex]; flags written from callers'
 * threads are volatile.
 */
@Singleton
class PromoPopupManagerImpl @Inject constructor(
    private val repository: PromoPopupRepository,
    private val evaluator: PromoPopupEvaluator,
    private val loginStatusProvider: LoginStatusProvider,
    private val tracker: PromoPopupTracker,
    private val clock: SessionClock,
    private val foregroundStateProvider: ForegroundStateProvider,
    private val audienceMembershipResolver: AudienceMembershipResolver,
    private val audienceMembershipCache: AudienceMembershipCache,
    private val memberCodeProvider: MemberCodeProvider,
) : PromoPopupManager {

    companion object {
        /** UTM expires after 1 hour — expired UTMs are treated as null during evaluation. */
        private val UTM_WINDOW_MS = TimeUnit.HOURS.toMillis(1)
    }

    @Volatile private var utmParams: UtmParams? = null
    @Volatile private var utmTimestampMs: Long = 0
    @Volatile private var isStarted: Boolean = false
    @Volatile private var isResumed: Boolean = false
    // Set when a user event arrives before the session is both started and resumed;
    // cleared once events are processed directly or the latest event is replayed.
    @Volatile private var initReplayPending: Boolean = false
    /**
     * Read and written only under mutex.
     */
    private var lastMemberCode: String? = null

    /**
     * SupervisorJob keeps one failing task from cancelling the other coroutines in the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _uiState = MutableStateFlow<PromoPopupUiState>(PromoPopupUiState.Hidden)
    override val uiState: StateFlow<PromoPopupUiState> = _uiState.asStateFlow()

    /** Guards shared state ([_uiState], activeCampaign/activeContent, [sessionEvents]) across thread-unsafe callers (Main, IO). */
    private val mutex = Mutex()
    /**
     * Appended in processEvent; resetSessionMemory does not clear it.
     */
    private val sessionEvents = mutableListOf<SessionEvent>()

    /** Tracks a delayed-display campaign pending to be shown. */
    private class PendingDelayedDisplay(
        val campaign: Campaign,
        val content: Content,
        val triggeringEvent: SessionEvent,
        val scheduledShowAtMs: Long,
    ) {
        var job: Job? = null
    }

    /** Campaign waiting out the coalesce window before it is shown. */
    private var activeCampaign: Campaign? = null
    private var activeContent: Content? = null
    private var coalesceJob: Job? = null
    private val pendingDisplays = mutableListOf<PendingDelayedDisplay>()

    init {
        launchGuarded {
            // A null config value resets the session, including the initial value if it is null.
            repository.popupConfig.collect { config ->
                if (config != null) {
                    onEvent(SessionEvent.ConfigUpdated)
                } else {
                    // Reset under mutex to avoid racing with cancelMatchingPendingDisplays()
                    // from a concurrent onEvent() coroutine.
                    mutex.withLock {
                        resetSessionMemory()
                    }
                }
            }
        }
    }

    override fun markSessionStarted() {
        // Marks the session started; together with isResumed it allows deferred events to run.
        isStarted = true
        triggerReplayIfReady()
    }

    override fun markSessionResumed() {
        // Marks the session resumed; together with isStarted it allows deferred events to run.
        isResumed = true
        triggerReplayIfReady()
    }

    override fun recordUtm(params: UtmParams?) {
        utmParams = params
        // 0 while unset; getFreshUtmParams returns null first, so 0 is never compared.
        utmTimestampMs = if (params != null) clock.nowMillis() else 0
    }

    override fun onEvent(event: SessionEvent, onError: ((Throwable) -> Unit)?) {
        launchGuarded(onError = onError) {
            mutex.withLock {
                processEvent(event)
            }
        }
    }

    override fun dismiss(reason: DismissReason) {
        launchGuarded {
            mutex.withLock {
                val currentState = _uiState.value
                val showState = currentState as? PromoPopupUiState.Show
                // Any dismissal hides the popup; only close-button and overlay dismissals are
                // tracked as a close.
                _uiState.value = PromoPopupUiState.Hidden

                if ((reason == DismissReason.CloseButton || reason == DismissReason.OverlayClick) && showState != null) {
                    tracker.trackCampaignClose(campaignId = showState.campaign.id)
                }
            }
        }
    }

    override fun openUrl(url: String) {
        // Read without the mutex; a popup hidden concurrently just skips tracking.
        val currentState = _uiState.value
        val showState = currentState as? PromoPopupUiState.Show

        if (showState != null) {
            // A tracking failure is logged so the popup is still dismissed.
            try {
                tracker.trackActionClick(
                    campaignId = showState.campaign.id,
                    campaignName = showState.campaign.name,
                    templateType = showState.content.templateType,
                    actionUrl = url,
                )
            } catch (e: Throwable) {
                PromoPopupLog.error("Manager", "trackActionClick failed", e)
            }
        }

        // Opening a URL is dismissed as CloseButton, so it also records a campaign close.
        dismiss(DismissReason.CloseButton)
    }

    /* ---------------------------------------------------------------- */
    /*  Internal helpers — call these only while holding [mutex].       */
    /* ---------------------------------------------------------------- */

    /**
     * Returns the current [EvaluationContext] built from the latest UTM params (if still
     * within the validity window), the current [loginStatusProvider] state, the
     * current session events list, and the current member code for audience lookups.
     */
    private fun createEvaluationContext(): EvaluationContext {
        val validUtm = getFreshUtmParams()
        return EvaluationContext(
            isLoggedIn = loginStatusProvider.isLoggedIn(),
            sessionUtm = validUtm,
            sessionEvents = sessionEvents.toList(),
            memberCode = memberCodeProvider.getMemberCode(),
        )
    }

    // ---- Lifecycle and event handling (called under mutex) ----

    /**
     * Returns [true] if the event should be deferred (session context not ready),
     * [false] if it can be processed immediately.
     * When deferring an event other than ConfigUpdated, marks a catch-up replay as pending.
     */
    private fun shouldDeferEvent(event: SessionEvent): Boolean {
        if (isStarted && isResumed) {
            initReplayPending = false
            return false
        }
        // ConfigUpdated is never added to sessionEvents, so deferring it must not ask for a replay
        // that would run some older event instead.
        if (event !is SessionEvent.ConfigUpdated) {
            initReplayPending = true
            // markSessionStarted() and markSessionResumed() may both have run since the check above
            // and found no replay pending; this asks for it again.
            triggerReplayIfReady()
        }
        return true
    }

    /**
     * Core event-processing pipeline. Must be called while holding [mutex].
     *
     * @param isReplay When true, the event is a re-run of an event already recorded
     *   (from [triggerReplayIfReady] or an audience membership refresh), and must NOT
     *   be added to [sessionEvents] to avoid double-counting.
     */
    private suspend fun processEvent(event: SessionEvent, isReplay: Boolean = false) {
        // Replayed events are already in sessionEvents — skip re-adding.
        // ConfigUpdated is an internal config-change signal, not a user session
        // action, so it is not appended to sessionEvents.
        if (!isReplay) {
            if (event !is SessionEvent.ConfigUpdated) {
                // Record the event before deferring so a later replay can use it.
                sessionEvents.add(event)  // ViewPage, AddToCart, etc. only
            }
        }

        // The event is already recorded, so a deferred event can still be replayed once both
        // markSessionStarted() and markSessionResumed() have run.
        if (shouldDeferEvent(event)) return

        // Cancel pending delayed displays whose trigger exclusions this event satisfies.
        cancelMatchingPendingDisplays(event)

        val config = repository.popupConfig.value ?: return
        // The refresh runs in the background; this evaluation uses the current cache, and a
        // reported change replays the event.
        maybeRefreshAudienceMembershipLocked(config, event)
        val candidates = evaluateCandidates(config, event)
        if (candidates.isEmpty()) return
        for (campaign in candidates) {
            // Only the first App-platform content is used; campaigns without one are skipped.
            val content = campaign.content.firstOrNull { Platform.from(it.platform) == Platform.App } ?: continue
            // An unrecognised timing type maps to null, and the campaign is skipped.
            val timingType = DisplayTimingType.from(campaign.displayRules.timing.type)
            when (timingType) {
                DisplayTimingType.Immediate -> {
                    // Each immediate candidate goes through the priority comparison, so only the
                    // strongest stays in the active slot.
                    showCampaignLocked(campaign, content)
                }
                DisplayTimingType.Delayed -> {
                    scheduleDelayedDisplayLocked(campaign, content, event)
                }
                null -> {
                    continue
                }
            }
        }
    }

    // ---- Campaign queue operations (mutex already held) ----

    /** Cancels pending delayed displays matching the given event per the exclusion DSL. */
    private fun cancelMatchingPendingDisplays(event: SessionEvent) {
        val suppressedDisplays = pendingDisplays.filter { pd ->
            pd.job?.isActive == true && isTriggerSuppressed(pd.campaign.trigger, event)
        }
        if (suppressedDisplays.isEmpty()) return

        for (pd in suppressedDisplays) {
            pd.job?.cancel()
        }
        pendingDisplays.removeAll(suppressedDisplays.toSet())
    }

    /**
     * A trigger is suppressed when it has exclusion blocks and every block has
     * at least one descriptor matching [event].
     */
    private fun isTriggerSuppressed(trigger: Trigger, event: SessionEvent): Boolean {
        // Null or empty exclusions mean the trigger is never suppressed. With blocks [A, B] and
        // [C], the event must match A or B, and also C.
        val exclusions = trigger.exclusions?.takeIf { it.isNotEmpty() } ?: return false
        return exclusions.all { block ->
            block.items.any { descriptor -> matchesEventDescriptor(descriptor, event) }
        }
    }

    private fun matchesEventDescriptor(descriptor: EventDescriptor, event: SessionEvent): Boolean {
        return when (descriptor) {
            is EventDescriptor.ViewPageEvent -> {
                event is SessionEvent.ViewPage &&
                    event.pageType == descriptor.pageType &&
                    (descriptor.itemIds.isNullOrEmpty() || event.itemIds.any { descriptor.itemIds.contains(it) })
            }
            is EventDescriptor.AddToCartEvent -> {
                event is SessionEvent.AddToCart &&
                    (ProductScope.from(descriptor.productScope) == ProductScope.All ||
                        descriptor.productIds?.contains(event.productId) == true)
            }
            is EventDescriptor.RemoveFromCartEvent -> {
                event is SessionEvent.RemoveFromCart &&
                    (ProductScope.from(descriptor.productScope) == ProductScope.All ||
                        descriptor.productIds?.contains(event.productId) == true)
            }
            is EventDescriptor.PurchaseEvent -> {
                event is SessionEvent.Purchase &&
                    (ProductScope.from(descriptor.productScope) == ProductScope.All ||
                        descriptor.productIds?.any { event.productIds.contains(it) } == true)
            }
        }
    }

    /** Resets all session state. Must be called under [mutex]. */
    private fun resetSessionMemory() {
        cancelPendingDisplays()
        clearActivePopup()
        // Clear UI state so a null-config reset does not leave a stale popup visible.
        _uiState.value = PromoPopupUiState.Hidden
    }

    /**
     * Drops the current [activeCampaign]/[activeContent] pair and cancels any pending
     * [coalesceJob].
     *
     * Callers:
     * - [resetSessionMemory] — campaign configuration was removed; the active popup
     *   must not linger.
     * - [showCampaignLocked] and delayed displays — a higher-priority campaign
     *   replaces the active one.
     *
     * The caller must hold [mutex].
     */
    private fun clearActivePopup() {
        coalesceJob?.cancel()
        coalesceJob = null
        activeCampaign = null
        activeContent = null
    }

    private fun cancelPendingDisplays() {
        pendingDisplays.forEach { it.job?.cancel() }
        pendingDisplays.clear()
    }

    /**
     * Loads the frequency counts (daily total and per campaign) on [Dispatchers.IO],
     * then runs the evaluator.
     */
    private suspend fun evaluateCandidates(config: PopupConfig, event: SessionEvent): List<Campaign> {
        // ISO date in the system default zone, e.g. "2024-05-01"; the same key format is used by
        // recordCampaignView.
        val today = LocalDate.now().toString()
        // The mutex stays held across this IO switch, so no other event is processed while counts
        // load.
        val (dailyCount, countByCampaign) = withContext(Dispatchers.IO) {
            val dc = repository.getCountByDate(today)
            // If two campaigns share an id, the later one's count is kept.
            val fc = config.campaigns.associate { campaign ->
                campaign.id to repository.getCampaignCount(campaign.id, today)
            }
            dc to fc
        }
        return evaluator.evaluate(
            campaigns = config.campaigns,
            globalConfig = config.globalConfig,
            context = createEvaluationContext(),
            triggeringEvent = event,
            countByCampaign = countByCampaign,
            dailyCount = dailyCount,
        )
    }

    /** Lower priority value wins; on equal priority the larger id wins. */
    private fun isHigherPriority(candidate: Campaign, incumbent: Campaign): Boolean {
        return candidate.priority < incumbent.priority ||
            (candidate.priority == incumbent.priority && candidate.id > incumbent.id)
    }

    private fun showCampaignLocked(campaign: Campaign, content: Content) {
        // Uses the same wall clock as scheduledShowAtMs, so the comparison below is consistent;
        // UTM freshness uses clock instead.
        val now = System.currentTimeMillis()

        // Step 1: Extract nearly-due pending displays BEFORE comparing with incumbent.
        // A pending campaign due within the next 100ms competes with the incoming
        // campaign so the higher-priority one wins.
        val nearlyDue = pendingDisplays.filter { pd ->
            val remaining = pd.scheduledShowAtMs - now
            // Past-due displays (negative remaining) are excluded; one due within 100 ms competes
            // now. With scheduledShowAtMs = now + 40, remaining is 40 and it competes.
            remaining in 0..100
        }
        // The comparator ranks the higher-priority campaign as greater, so the max is the
        // strongest contender; equal priority and equal id compare as 0.
        val bestNearlyDue = nearlyDue.maxWithOrNull { a, b ->
            when {
                isHigherPriority(a.campaign, b.campaign) -> 1
                isHigherPriority(b.campaign, a.campaign) -> -1
                else -> 0
            }
        }

        if (bestNearlyDue != null) {
            // Compare the best pending contender against the incoming campaign.
            if (isHigherPriority(bestNearlyDue.campaign, campaign)) {
                // A nearly-due pending campaign has higher priority: yield to it.
                return
            }
            // Incoming campaign wins: clear all nearly-due pending.
            nearlyDue.forEach { it.job?.cancel() }
            pendingDisplays.removeAll(nearlyDue.toSet())
        }

        // Step 2: Compare with currently active campaign (if any).
        val currentActive = activeCampaign
        if (currentActive != null) {
            if (isHigherPriority(currentActive, campaign)) {
                return
            }

            // Active is lower priority — cancel pending coalesce window and clear active.
            clearActivePopup()
        }

        // Step 3: Commit incoming campaign to active slot and start a new 100ms window.
        activeCampaign = campaign
        activeContent = content

        // The 100 ms window lets a higher-priority campaign from the same burst of events replace
        // this one before anything is shown.
        coalesceJob = launchGuarded {
            delay(100)
            mutex.withLock {
                val finalCampaign = activeCampaign
                val finalContent = activeContent
                if (finalCampaign != null && finalContent != null) {
                    // The slots are cleared before display so a later showCampaignLocked does not
                    // compare against a campaign that is already on screen.
                    activeCampaign = null
                    activeContent = null
                    coalesceJob = null
                    displayPopupNow(finalCampaign, finalContent)
                }
            }
        }
    }

    private fun displayPopupNow(campaign: Campaign, content: Content) {
        // Defensive guard: a popup already showing is not replaced.
        if (_uiState.value is PromoPopupUiState.Show) return

        PromoPopupLog.debug(
            "Manager",
            "▶ showing popup: [${campaign.id}] template=${content.templateType} position=${content.position}"
        )
        _uiState.value = PromoPopupUiState.Show(campaign = campaign, content = content)
        tracker.trackCampaignView(
            campaignId = campaign.id,
            campaignName = campaign.name,
            templateType = content.templateType,
        )

        // Persisted in its own coroutine, after the state is emitted and outside the mutex.
        launchGuarded {
            repository.recordCampaignView(
                campaignId = campaign.id,
                date = LocalDate.now().toString(),
            )
        }
    }

    private suspend fun revalidateCampaign(
        campaign: Campaign,
        triggeringEvent: SessionEvent,
    ): Boolean {
        val config = repository.popupConfig.value ?: return false
        // A campaign removed from config during the delay is never shown.
        val currentCampaign = config.campaigns.find { it.id == campaign.id } ?: return false
        val today = LocalDate.now().toString()
        val (dailyCount, countByCampaign) = withContext(Dispatchers.IO) {
            val dc = repository.getCountByDate(today)
            val fc = repository.getCampaignCount(campaign.id, today)
            dc to fc
        }
        val candidates = evaluator.evaluate(
            campaigns = listOf(currentCampaign),
            globalConfig = config.globalConfig,
            context = createEvaluationContext(),
            triggeringEvent = triggeringEvent,
            countByCampaign = mapOf(campaign.id to countByCampaign),
            dailyCount = dailyCount,
        )
        return candidates.isNotEmpty()
    }

    private fun scheduleDelayedDisplayLocked(
        campaign: Campaign,
        content: Content,
        triggeringEvent: SessionEvent,
    ) {
        val timing = campaign.displayRules.timing
        // A null delay or an unit other than "seconds"/"minutes" means the campaign is never
        // scheduled.
        val delayMs = toDelayMillis(timing.delayValue, timing.delayUnit) ?: return
        val pendingDisplay = PendingDelayedDisplay(
            campaign = campaign,
            content = content,
            triggeringEvent = triggeringEvent,
            scheduledShowAtMs = System.currentTimeMillis() + delayMs,
        )
        // Added before the job starts so the job's remove() can find it.
        pendingDisplays.add(pendingDisplay)

        // The job is assigned while the caller still holds mutex, so the coroutine body cannot
        // run, and cancelMatchingPendingDisplays cannot see a null job, before this assignment is
        // visible.
        pendingDisplay.job = launchGuarded {
            delay(delayMs)
            mutex.withLock {
                // Skip if it was already removed (suppressed, superseded or reset).
                if (!pendingDisplays.remove(pendingDisplay)) return@withLock
                val revalidationEvent = pendingDisplay.triggeringEvent
                // Config and frequency counts may have changed during the delay, so the campaign
                // is evaluated again against the current config and today's counts.
                if (!revalidateCampaign(campaign, revalidationEvent)) {
                    return@withLock
                }
                // Displays that come due in the background are dropped, not retried.
                if (!foregroundStateProvider.isInForeground()) {
                    return@withLock
                }

                // If a campaign is already active, only show this one if it has higher priority.
                val currentActive = activeCampaign
                // A delayed display skips the coalesce window. If the active campaign wins, this
                // display is dropped rather than rescheduled, because it was already removed from
                // pendingDisplays.
                if (currentActive != null) {
                    if (isHigherPriority(campaign, currentActive)) {
                        // This campaign is higher priority than active — cancel active, show this.
                        clearActivePopup()
                        displayPopupNow(campaign, content)
                    }
                    // else: active wins — do nothing, let active finish.
                } else {
                    // No active campaign — show immediately.
                    displayPopupNow(campaign, content)
                }
            }
        }
    }

    /** Converts a delay in "seconds" or "minutes" to milliseconds; null for any other unit. */
    private fun toDelayMillis(delayValue: Int?, delayUnit: String?): Long? {
        if (delayValue == null) return null
        return when (delayUnit) {
            "seconds" -> TimeUnit.SECONDS.toMillis(delayValue.toLong())
            "minutes" -> TimeUnit.MINUTES.toMillis(delayValue.toLong())
            else -> null
        }
    }

    /**
     * Returns the currently valid [UtmParams] by cross-checking [utmTimestampMs] against
     * [clock]. Returns null if the params are unset or expired.
     */
    private fun getFreshUtmParams(): UtmParams? {
        val raw = utmParams ?: return null
        val elapsedSinceCapture = clock.nowMillis() - utmTimestampMs
        // The bound is inclusive: exactly 3,600,000 ms after capture is still fresh.
        return if (elapsedSinceCapture <= UTM_WINDOW_MS) raw else null
    }

    private fun triggerReplayIfReady() {
        if (!isStarted || !isResumed) return
        if (!initReplayPending) return
        launchGuarded {
            mutex.withLock {
                // Rechecked under the lock because markSessionStarted() and markSessionResumed() can
                // each launch a replay; only the first one to get the lock replays.
                if (initReplayPending) {
                    initReplayPending = false
                    // Only the latest recorded event is replayed; earlier deferred events stay in
                    // sessionEvents as context but do not trigger evaluation themselves.
                    val lastEvent = sessionEvents.lastOrNull()
                    if (lastEvent != null) processEvent(lastEvent, isReplay = true)
                }
            }
        }
    }

    /**
     * Launches [block] in [scope] with structured error logging.
     * Callers should set [onError] when a caller-visible callback is available.
     */
    private fun launchGuarded(onError: ((Throwable) -> Unit)? = null, block: suspend () -> Unit) = scope.launch {
        try {
            block()
        } catch (ce: CancellationException) {
            throw ce // Structured concurrency requires re-throwing.
        } catch (e: Throwable) {
            PromoPopupLog.error("Manager", "background task failed", e)
            // Runs on an IO thread, not the caller's thread.
            onError?.invoke(e)
        }
    }

    /**
     * Clears the audience cache when the member changes and, for non-guest members with
     * individualized audiences, refreshes membership in the background; if the resolver
     * reports a refresh, [event] is processed again under [mutex].
     */
    private fun maybeRefreshAudienceMembershipLocked(config: PopupConfig, event: SessionEvent) {
        val memberCode = memberCodeProvider.getMemberCode()
        onMemberCodeChanged(memberCode)
        // The cache is still cleared on a member change before this early return for guests or
        // campaigns without individualized audiences.
        if (MemberCodes.isGuest(memberCode) || config.campaigns.individualizedAudienceEntries().isEmpty()) return
        launchGuarded {
            val refreshed = audienceMembershipResolver.refresh(
                memberCode = memberCode,
                campaigns = config.campaigns,
            )
            // A refresh after ConfigUpdated only updates membership; it is not reprocessed.
            if (!refreshed || event is SessionEvent.ConfigUpdated) return@launchGuarded
            mutex.withLock {
                processEvent(event, isReplay = true)
            }
        }
    }

    private fun onMemberCodeChanged(memberCode: String) {
        val previous = lastMemberCode
        lastMemberCode = memberCode
        // The first code seen (previous null) does not clear the cache.
        if (previous != null && previous != memberCode) {
            audienceMembershipCache.clear()
        }
    }
}
