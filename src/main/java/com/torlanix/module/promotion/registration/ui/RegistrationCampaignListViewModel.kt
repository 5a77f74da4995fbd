/*
 * Holds the Compose state for a promotion-registration list with three tabs. All is a single
 * cursor-paged section filtered by member collections. Available and Registered are each split
 * into Online and InStore sections that load page after page to the end. The UI sends events
 * through onEvent, which routes them to loading, refresh, paging or registration; each of these
 * launches in viewModelScope and writes its result back into the MutableState holders the UI
 * observes. loadedTabs and the cached member collection ids are shared across calls, and a
 * successful registration edits the Available rows in place and drops Registered from loadedTabs
 * so that tab fetches again.
 */
package com.torlanix.module.promotion.registration.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.module.promotion.registration.data.RegistrationCampaignRepository
import com.torlanix.module.promotion.registration.domain.ChannelType
import com.torlanix.module.promotion.registration.domain.ListType
import com.torlanix.module.promotion.registration.domain.OrderItem
import com.torlanix.module.promotion.registration.domain.PromotionItem
import com.torlanix.module.promotion.registration.domain.RegisterOrderUseCase
import com.torlanix.module.promotion.registration.domain.RegistrationCampaignPage
import com.torlanix.module.promotion.registration.domain.filterByMemberCollections
import kotlinx.coroutines.launch

/**
 * repository supplies list pages and member collection names; registerUseCase submits
 * registrations, and its outcome is handled through onSuccess and onFailure.
 */
class RegistrationCampaignListViewModel(
    private val repository: RegistrationCampaignRepository,
    private val registerUseCase: RegisterOrderUseCase
) : ViewModel() {

    /**
     * Starts on All, but no request is made until an event arrives, so allSection reads Loading
     * until then.
     */
    private val _selectedTab = mutableStateOf(ListType.All)
    val selectedTab: State<ListType> = _selectedTab

    private val _allSection = mutableStateOf<ChannelSectionState>(ChannelSectionState.Loading)
    val allSection: State<ChannelSectionState> = _allSection

    // Loading flag for paginating the ALL tab independently from the section state.
    private val _isLoadingMoreAll = mutableStateOf(false)
    val isLoadingMoreAll: State<Boolean> = _isLoadingMoreAll

    /**
     * Keys exist only for Available and Registered, so All has no entry here: getChannelSection
     * throws for it and setChannelSectionState does nothing for it.
     */
    private val channelSectionStates: Map<Pair<ListType, ChannelType>, MutableState<ChannelSectionState>> =
        buildMap {
            loadableTabs.forEach { tab ->
                ChannelType.entries.forEach { channel ->
                    put(tab to channel, mutableStateOf(ChannelSectionState.Loading))
                }
            }
        }

    /**
     * A tab is added before its request finishes, so a second SwitchTab during a load does not
     * start another fetch.
     */
    private val loadedTabs = mutableSetOf<ListType>()
    /**
     * Null means the names have not been fetched yet; once set, the list is reused for the
     * lifetime of the ViewModel.
     */
    private var memberCollectionIds: List<String>? = null

    // Per-tab refresh loading flags.
    private val tabLoadingStates: Map<ListType, MutableState<Boolean>> =
        ListType.entries.associateWith { mutableStateOf(false) }

    private val _showError = mutableStateOf(false)
    val showError: State<Boolean> = _showError

    // Registration keys (see buildRegistrationKey) currently being registered, to prevent double registration.
    private val _registeringKeys = mutableStateOf(emptySet<String>())
    val registeringKeys: State<Set<String>> = _registeringKeys

    // Set to true after a successful registration; reset by clearRegistrationSuccess().
    private val _registrationSuccess = mutableStateOf(false)
    val registrationSuccess: State<Boolean> = _registrationSuccess

    /**
     * LoadTab forces a fetch even for a cached tab; SwitchTab only fetches a tab that is not in
     * loadedTabs.
     */
    fun onEvent(event: RegistrationListEvent) {
        when (event) {
            is RegistrationListEvent.LoadTab -> selectTab(event.tab, forceReload = true)
            is RegistrationListEvent.SwitchTab -> selectTab(event.tab, forceReload = false)
            is RegistrationListEvent.LoadMore -> loadMore(event.tab, event.channel)
            is RegistrationListEvent.LoadMoreAll -> loadMoreAll()
            is RegistrationListEvent.Refresh -> refreshTab(event.tab)
            is RegistrationListEvent.Register -> register(event.promotionEngineId, event.order, event.channel)
        }
    }

    fun getTabLoading(tab: ListType): State<Boolean> = tabLoadingStates.getValue(tab)

    fun isRegistering(promotionEngineId: Long, order: OrderItem): Boolean {
        // The key is built the same way as in register, so this check matches the duplicate guard
        // used there.
        val key = buildRegistrationKey(promotionEngineId, order)
        return key in _registeringKeys.value
    }

    fun clearShowError() {
        _showError.value = false
    }

    fun clearRegistrationSuccess() {
        _registrationSuccess.value = false
    }

    fun getChannelSection(tab: ListType, channel: ChannelType): State<ChannelSectionState> {
        return channelSectionStates[tab to channel]
            ?: throw IllegalArgumentException("Unsupported tab/channel: $tab/$channel")
    }

    // Locates the campaign in the current Available section by promotion id.
    fun findAvailablePromotion(promotionEngineId: Long, channel: ChannelType): PromotionItem? {
        // Returns null whenever the Available section is Loading, Empty or Error, not only when
        // the id is missing.
        val state = getChannelSection(ListType.Available, channel).value
        val promotions = (state as? ChannelSectionState.Success)?.promotions ?: return null
        return promotions.firstOrNull { it.promotionEngineId == promotionEngineId }
    }

    private fun selectTab(tab: ListType, forceReload: Boolean) {
        _selectedTab.value = tab
        // The tab is selected even when the fetch is skipped, so the UI switches to the cached
        // rows.
        if (!forceReload && tab in loadedTabs) return

        loadedTabs.add(tab)
        when (tab) {
            ListType.All -> loadAll()
            ListType.Available -> loadOrderChannels(ListType.Available)
            ListType.Registered -> loadOrderChannels(ListType.Registered)
        }
    }

    private fun refreshTab(tab: ListType) {
        loadedTabs.add(tab)
        // Each refresh path clears this flag in its finally block. Unlike the load paths, refresh
        // does not reset sections to Loading, so the current rows stay visible while it runs.
        setTabLoading(tab, true)
        when (tab) {
            ListType.All -> refreshAll()
            ListType.Available -> refreshOrderChannels(ListType.Available)
            ListType.Registered -> refreshOrderChannels(ListType.Registered)
        }
    }

    private fun loadAll() {
        // A first load replaces any previous rows with Loading; on failure the section shows Error
        // and the error flag is raised.
        _allSection.value = ChannelSectionState.Loading
        viewModelScope.launch {
            try {
                val page = loadDisplayableAllPage(cursor = null)
                _allSection.value = page.toSectionState()
            } catch (exception: Throwable) {
                _allSection.value = ChannelSectionState.Error
                _showError.value = true
            }
        }
    }

    private fun refreshAll() {
        viewModelScope.launch {
            try {
                val page = loadDisplayableAllPage(cursor = null)
                _allSection.value = page.toSectionState()
            } catch (exception: Throwable) {
                // A failed refresh keeps rows that are already shown. It only turns a non-Success
                // section into Error and raises no error flag.
                _allSection.markErrorIfNotSuccess()
            } finally {
                setTabLoading(ListType.All, false)
            }
        }
    }

    // Advances the ALL cursor until the collected pages hold promotions that pass the
    // member-collection filter, or until there are no more pages.
    private suspend fun loadDisplayableAllPage(cursor: String?): RegistrationCampaignPage {
        val ids = loadMemberCollectionIds()
        val displayablePromotions = mutableListOf<PromotionItem>()
        var nextCursor = cursor
        // Example: the first page has 20 rows, none pass the filter, and hasMore is true, so the
        // loop fetches again with that page's cursor. If the second page yields 3 matching rows,
        // those 3 are returned with the second page's pagination, and the next loadMoreAll resumes
        // after it. If the last page is reached with no matches, the empty list becomes an Empty
        // section.
        while (true) {
            val page = repository.displayList(
                listType = ListType.All,
                cursor = nextCursor
            )
            displayablePromotions += page.promotions.filterByMemberCollections(ids)
            nextCursor = page.pagination.cursor
            // This stops on the first page that adds any displayable row, so one call can return
            // fewer rows than a page holds.
            if (displayablePromotions.isNotEmpty() || !page.pagination.hasMore) {
                return RegistrationCampaignPage(
                    promotions = displayablePromotions,
                    pagination = page.pagination
                )
            }
        }
    }

    private suspend fun loadMemberCollectionIds(): List<String> {
        val cached = memberCollectionIds
        if (cached != null) return cached
        // A null response is cached as an empty list, so it is not fetched again.
        return repository.getMemberCollectionNames().orEmpty().also {
            memberCollectionIds = it
        }
    }

    private fun loadMoreAll() {
        val current = _allSection.value
        // Paging only proceeds from a Success section that still has more pages, and only when no
        // page fetch is already running.
        if (current !is ChannelSectionState.Success || !current.hasMore || _isLoadingMoreAll.value) return

        _isLoadingMoreAll.value = true
        viewModelScope.launch {
            try {
                // The new rows are appended to the snapshot taken before launch, using its cursor.
                val page = loadDisplayableAllPage(cursor = current.cursor)
                _allSection.value = ChannelSectionState.Success(
                    promotions = current.promotions + page.promotions,
                    cursor = page.pagination.cursor,
                    hasMore = page.pagination.hasMore
                )
            } catch (exception: Throwable) {
                // Paging failures are non-destructive: keep already loaded rows on the screen.
                ApiErrorHandler.handleError(exception)
            } finally {
                _isLoadingMoreAll.value = false
            }
        }
    }

    private fun loadOrderChannels(tab: ListType) {
        // Both sections show Loading before the request; loadChannelToEnd depends on this to start
        // from no rows.
        setChannelSectionState(tab, ChannelType.Online, ChannelSectionState.Loading)
        setChannelSectionState(tab, ChannelType.InStore, ChannelSectionState.Loading)
        viewModelScope.launch {
            try {
                // Loads every page of each channel, one channel after the other.
                loadChannelToEnd(tab, ChannelType.Online)
                loadChannelToEnd(tab, ChannelType.InStore)
            } catch (exception: Throwable) {
                // If Online fails, InStore never starts and is still Loading, so it becomes Error.
                // If InStore fails partway, the pages it already wrote stay as Success.
                failLoadingChannels(tab)
                _showError.value = true
            }
        }
    }

    private fun refreshOrderChannels(tab: ListType) {
        viewModelScope.launch {
            try {
                // reloadChannel builds the whole list before anything is written, so old rows stay
                // on screen until the new set is ready. If Online throws, InStore is not reloaded,
                // and markTabErrors leaves any Success section unchanged.
                setChannelSectionState(tab, ChannelType.Online, reloadChannel(tab, ChannelType.Online))
                setChannelSectionState(tab, ChannelType.InStore, reloadChannel(tab, ChannelType.InStore))
            } catch (exception: Throwable) {
                markTabErrors(tab)
            } finally {
                setTabLoading(tab, false)
            }
        }
    }

    private fun loadMore(tab: ListType, channel: ChannelType) {
        // ALL handles pagination separately in loadMoreAll(); other tabs without channel
        // sections are ignored instead of making getChannelSection throw.
        if (tab !in loadableTabs) return

        val current = getChannelSection(tab, channel).value
        if (current !is ChannelSectionState.Success || !current.hasMore) return

        viewModelScope.launch {
            try {
                val page = repository.displayList(
                    listType = tab,
                    channelType = channel,
                    cursor = current.cursor
                )
                setChannelSectionState(
                    tab,
                    channel,
                    ChannelSectionState.Success(
                        promotions = current.promotions + page.promotions,
                        cursor = page.pagination.cursor,
                        hasMore = page.pagination.hasMore
                    )
                )
            } catch (exception: Throwable) {
                // Failures keep the current rows and raise no error flag.
                ApiErrorHandler.handleError(exception)
            }
        }
    }

    /**
     * Re-fetches all pages of a channel fresh and returns the resulting state.
     * Used by refresh so the final state is computed in one pass — the caller
     * only needs to write it back, instead of resetting/appending piecewise.
     */
    private suspend fun reloadChannel(
        tab: ListType,
        channel: ChannelType
    ): ChannelSectionState {
        // Example: pages of 10, 10 and 5 rows with hasMore true, true and false give 25 rows,
        // stored as Success with the last cursor and hasMore false.
        val all = mutableListOf<PromotionItem>()
        var cursor: String? = null
        do {
            // Pass cursor unchanged on the first iteration (null = first page).
            // Subsequent iterations pass the cursor returned by the previous page.
            val page = repository.displayList(tab, channel, cursor)
            all += page.promotions
            cursor = page.pagination.cursor
        } while (page.pagination.hasMore)
        return if (all.isEmpty()) {
            ChannelSectionState.Empty
        } else {
            ChannelSectionState.Success(
                promotions = all,
                cursor = cursor,
                hasMore = false
            )
        }
    }

    private suspend fun loadChannelToEnd(tab: ListType, channel: ChannelType) {
        // The cursor is kept here: an Empty section, written after a page with no rows, holds none.
        var cursor: String? = null
        do {
            // The accumulated rows are read back from the section state on every pass. The first
            // pass relies on the caller having set Loading, which yields no rows.
            val currentState = getChannelSection(tab, channel).value
            val currentPromotions = (currentState as? ChannelSectionState.Success)?.promotions
                ?: emptyList()
            val page = repository.displayList(
                listType = tab,
                channelType = channel,
                cursor = cursor
            )
            cursor = page.pagination.cursor
            val updatedPromotions = currentPromotions + page.promotions
            // An Empty section is not Success, so the next pass reads it back as no rows and
            // appends to an empty list.
            val newState = if (updatedPromotions.isEmpty()) {
                ChannelSectionState.Empty
            } else {
                ChannelSectionState.Success(
                    promotions = updatedPromotions,
                    cursor = page.pagination.cursor,
                    hasMore = page.pagination.hasMore
                )
            }
            // Each page is published as soon as it arrives, so the UI fills in while the loop
            // continues.
            setChannelSectionState(tab, channel, newState)
        } while (page.pagination.hasMore)
    }

    /**
     * Marks each channel section of [tab] that is still Loading as [ChannelSectionState.Error].
     */
    private fun failLoadingChannels(tab: ListType) {
        // Sections that already received rows or Empty keep them; only sections still waiting are
        // marked as failed.
        ChannelType.entries.forEach { channel ->
            if (getChannelSection(tab, channel).value is ChannelSectionState.Loading) {
                setChannelSectionState(tab, channel, ChannelSectionState.Error)
            }
        }
    }

    /** Marks all non-success channels of [tab] as [ChannelSectionState.Error]. */
    private fun markTabErrors(tab: ListType) {
        ChannelType.entries.forEach { channel ->
            requireNotNull(channelSectionStates[tab to channel]).markErrorIfNotSuccess()
        }
    }

    private fun setChannelSectionState(tab: ListType, channel: ChannelType, state: ChannelSectionState) {
        // The safe call turns writes for pairs that are not in the map, such as All, into no-ops.
        channelSectionStates[tab to channel]?.value = state
    }

    private fun setTabLoading(tab: ListType, value: Boolean) {
        tabLoadingStates[tab]?.value = value
    }

    private fun MutableState<ChannelSectionState>.markErrorIfNotSuccess() {
        // Loading, Empty and Error all become Error; Success rows are kept.
        if (value !is ChannelSectionState.Success) value = ChannelSectionState.Error
    }

    private fun register(promotionEngineId: Long, order: OrderItem, channel: ChannelType) {
        val key = buildRegistrationKey(promotionEngineId, order)
        // The key is added before launch and removed in finally, so both success and failure
        // release it. Until then, repeated taps for the same order are ignored.
        if (key in _registeringKeys.value) return
        // This assigns a new set rather than mutating the old one, so observers of registeringKeys
        // see the change.
        _registeringKeys.value += key
        viewModelScope.launch {
            try {
                registerUseCase
                    .registerOrder(order, channel, listOf(promotionEngineId))
                    .onSuccess {
                        applyRegistration(promotionEngineId, order, channel)
                    }
                    .onFailure {
                        _showError.value = true
                    }
            } catch (exception: Throwable) {
                _showError.value = true
            } finally {
                _registeringKeys.value -= key
            }
        }
    }

    // Drops the registered order from the Available section, invalidates the
    // Registered tab cache, and signals the UI that registration succeeded.
    private fun applyRegistration(promotionEngineId: Long, order: OrderItem, channel: ChannelType) {
        // If the Available section is not Success or the promotion is gone, nothing is removed,
        // but success is still signalled.
        findAvailablePromotion(promotionEngineId, channel)
            ?.let { removeOrderFromChannel(it, order, channel) }
        // The next SwitchTab to Registered refetches, so the new registration appears there.
        loadedTabs.remove(ListType.Registered)
        _registrationSuccess.value = true
    }

    /**
     * Example: promotion 42 with order fields g, c and x gives "42-g-c-x".
     */
    private fun buildRegistrationKey(promotionEngineId: Long, order: OrderItem): String = with(order) {
        "$promotionEngineId-$tradesOrderGroupId-$crmSalesOrderId-$orderCode"
    }

    private fun removeOrderFromChannel(
        promotion: PromotionItem,
        order: OrderItem,
        channel: ChannelType
    ) {
        val sectionState = getChannelSection(ListType.Available, channel).value
        if (sectionState !is ChannelSectionState.Success) return

        // A promotion stays only while it has other orders. With orders A and B, registering A
        // leaves B; registering B as well removes the promotion. If no promotions remain, the
        // section becomes Empty.
        val updatedPromotions = sectionState.promotions.mapNotNull { current ->
            if (current.promotionEngineId != promotion.promotionEngineId) {
                current
            } else {
                val remainingOrders = current.orders.filterNot { it.isSameOrder(order) }
                if (remainingOrders.isEmpty()) null else current.copy(orders = remainingOrders)
            }
        }

        setChannelSectionState(
            ListType.Available,
            channel,
            if (updatedPromotions.isEmpty()) ChannelSectionState.Empty else sectionState.copy(promotions = updatedPromotions)
        )
    }

    /**
     * Orders match on the same three fields that make up the registration key, not on full
     * equality.
     */
    private fun OrderItem.isSameOrder(other: OrderItem): Boolean {
        return tradesOrderGroupId == other.tradesOrderGroupId &&
            crmSalesOrderId == other.crmSalesOrderId &&
            orderCode == other.orderCode
    }

    // Member-collection filtering is already applied by loadDisplayableAllPage.
    private fun RegistrationCampaignPage.toSectionState(): ChannelSectionState =
        if (promotions.isEmpty()) {
            ChannelSectionState.Empty
        } else {
            // The cursor and hasMore come from the last page that loadDisplayableAllPage fetched.
            ChannelSectionState.Success(
                promotions = promotions,
                cursor = pagination.cursor,
                hasMore = pagination.hasMore
            )
        }

    companion object {
        /**
         * These are the tabs with per-channel sections; All is paged separately and is absent
         * here.
         */
        private val loadableTabs = listOf(ListType.Available, ListType.Registered)
    }
}
