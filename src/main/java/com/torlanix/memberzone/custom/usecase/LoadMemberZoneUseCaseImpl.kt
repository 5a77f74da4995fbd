/*
 * Builds the member zone from a cached custom layout and exposes the smaller operations around it:
 * a synchronous fallback result, a layout refresh and persisting member data. `load()` stops early
 * if there is no cached layout, if the phantom-member check fails or says yes, or if the layout
 * JSON does not parse. Otherwise it filters and sorts the blocks, attaches image URLs, runs the
 * essential-data step, loads per-block data and finally sets link texts. The cached layout lives
 * in `NyConfigV2`: `refreshLayout()` writes it and `load()` reads it.
 */
package com.torlanix.memberzone.custom.usecase

import com.google.gson.JsonSyntaxException
import com.torlanix.core.common.json.gson
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.locale.NyLocaleConfig
import com.torlanix.data.model.login.hasPassword
import com.torlanix.data.model.memberzone.custom.CustomMemberZoneLayout
import com.torlanix.data.model.memberzone.custom.CustomVipMemberDisplay
import com.torlanix.data.model.memberzone.custom.Block
import com.torlanix.data.model.memberzone.custom.ListItemType
import com.torlanix.data.model.memberzone.custom.VipMemberDisplayType
import com.torlanix.memberzone.custom.CustomMemberZoneRepo
import com.torlanix.memberzone.custom.data.MemberWrapper
import com.torlanix.sidebar.helper.MemberHelper
import com.torlanix.sidebar.helper.MemberHelperKt
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LoadMemberZoneUseCaseImpl(
    private val coreRepo: CustomMemberZoneRepo,
    private val memberHelper: MemberHelper,
    private val localeConfig: NyLocaleConfig,
) : LoadMemberZoneUseCase {

    companion object

    /** The repository, for the essential-data step's helpers. */
    internal val repo: CustomMemberZoneRepo get() = coreRepo

    override suspend fun load(): LoadResult {
        val customLayout = NyConfigV2.customVipMemberLayout
        // An empty cached layout returns before any network call; `refreshLayout()` is what fills
        // this value.
        if (customLayout.isEmpty()) return LoadResult.NoCachedCustomLayout

        // A missing body and a null `Data` both give `ApiError(true)`; a phantom member stops the
        // load before any layout work.
        val isPhantomMember = coreRepo.fetchPhantomMember().body()?.Data ?: return LoadResult.ApiError(true)
        if (isPhantomMember) return LoadResult.PhantomMember

        // Its return value is not used here.
        coreRepo.fetchVipMemberDisplayLanguageMap(
            adCode = VipMemberDisplayType.CustomVipMember.value,
            lang = localeConfig.getLang()
        )
        // Only `JsonSyntaxException` is turned into null by `parseCustomLayout`, so malformed JSON
        // gives `ApiError(true)` instead of throwing.
        val customVipMemberDisplay = parseCustomLayout(customLayout) ?: return LoadResult.ApiError(true)

        val memberZoneLayout = parseMemberZoneLayout(customVipMemberDisplay.layout)

        val blocks = applyDisplayImages(
            blocks = memberZoneLayout,
            updatedTime = customVipMemberDisplay.updatedDateTime
        )

        // The essential-data step starts from the wrapper the repository holds at this point,
        // after the earlier calls.
        val wrapperAfterUpdate = coreRepo.getCurrentWrapper()
        val essentialResult = updateEssentialData(wrapperAfterUpdate)
        val openCardPresent = essentialResult.openCardPresent
        // Null types are dropped and duplicates collapse, so each block type is passed to
        // `loadBlockData` once.
        val flatBlockTypes = blocks.mapNotNull { it.type }.toSet()
        val blockDataResult = coreRepo.loadBlockData(
            localeConfig = localeConfig,
            memberWrapper = essentialResult.member,
            affectedTypes = flatBlockTypes
        )
        val wrapperWithBlockData = blockDataResult.member
        // Links are matched against the wrapper returned by the block-data step, because
        // `vipMemberDisplayLink` is read from the wrapper passed in.
        val finalBlocks = applyDisplayLinks(blocks, wrapperWithBlockData)

        return LoadResult.Loaded(
            member = wrapperWithBlockData,
            blocks = finalBlocks,
            customLinkToast = blockDataResult.customLinkToast,
            openCardPresent = openCardPresent,
            passwordSettingFailed = essentialResult.passwordSettingFailed,
        )
    }

    /**
     * Synchronous fallback: it returns the saved member snapshot with no blocks and no open-card
     * state, and returns `ApiError(true)` when nothing is saved.
     */
    override fun getLoadResult(): LoadResult =
        if (coreRepo.hasSavedMemberZoneData()) {
            LoadResult.Loaded(
                member = coreRepo.snapshotWrapper(),
                blocks = emptyList(),
                customLinkToast = null,
                openCardPresent = null,
            )
        } else {
            LoadResult.ApiError(true)
        }

    override suspend fun refreshLayout(): RefreshLayoutResult {
        val layout = coreRepo.getVipMemberDisplayLayout(
            adCode = VipMemberDisplayType.CustomVipMember.value,
            lang = localeConfig.getLang(),
        ) ?: return RefreshLayoutResult.Failed
        // The layout is stored as JSON so that the next `load()` parses it through
        // `parseCustomLayout`.
        NyConfigV2.customVipMemberLayout = gson().toJson(layout)
        return RefreshLayoutResult.Refreshed
    }

    override fun updateMember(member: MemberWrapper) {
        // Without a data root nothing is changed at all.
        val memberData = member.vipMemberDataRoot ?: return
        // The root is saved only when `datum` is present. The card and carrier code below are
        // still set when it is absent: to null and to an empty string.
        memberData.takeIf { it.datum != null }?.let {
            memberHelper.saveVipMemberDataRoot(it)
        }
        val datum = memberData.datum
        memberHelper.setVipShopMemberCard(datum?.vipShopMemberCard)
        memberHelper.refreshVipShopMemberCard(datum?.vipShopMemberCard)
        memberHelper.setCarrierCode(datum?.vipMemberInfo?.carrierCode ?: "")
    }

    /**
     * Returns the blocks unchanged when the body is null or the return code is not "API0001".
     * Otherwise every block and item gets the URLs stored under its own key. A key that is missing
     * from the map sets the field to null, which replaces any earlier value.
     */
    private suspend fun applyDisplayImages(blocks: List<Block>, updatedTime: String): List<Block> {
        val keys = collectImageGroupKeys(blocks)
        val response = coreRepo.fetchMemberDisplayImages(
            type = "CustomVipMember",
            updatedDateTime = updatedTime,
            groupList = keys
        ).body() ?: return blocks
        if (response.returnCode != "API0001") return blocks
        return blocks.map { block ->
            block.copy(
                imageUrl = response.data[block.imageGroupKey]?.toList(),
                items = block.items?.map { item ->
                    item.copy(imageUrls = response.data[item.imageGroupKey]?.toList())
                }
            )
        }
    }

    /**
     * Keys are kept in block order, each block's key before its items' keys, and duplicates are
     * not removed.
     */
    private fun collectImageGroupKeys(blocks: List<Block>): List<String> {
        val result = mutableListOf<String>()
        blocks.forEach { block ->
            block.imageGroupKey?.let { result.add(it) }
            block.items?.forEach { item ->
                item.imageGroupKey?.let { result.add(it) }
            }
        }
        return result
    }

    private fun parseCustomLayout(customLayout: String): CustomVipMemberDisplay? {
        return try {
            gson().fromJson(customLayout, CustomVipMemberDisplay::class.java)
        } catch (_: JsonSyntaxException) {
            null
        }
    }

    private fun parseMemberZoneLayout(layout: CustomMemberZoneLayout): List<Block> {
        // A layout that is not custom or not shown yields no blocks. Hidden blocks are dropped and
        // the rest are sorted by `index`. Within each block, hidden items are dropped and the rest
        // are sorted by `sort`. Example: blocks with index 3 and 1 come out as 1, 3.
        if (!layout.isCustomVipMember || !layout.isShow) return emptyList()
        return layout.blocks?.filter { it.isShow }
            ?.sortedBy { it.index }
            ?.map {
                it.copy(
                    items = it.items?.filter { item -> item.isShow }
                        ?.sortedBy { item -> item.sort }
                )
            }
            ?: emptyList()
    }

    /**
     * Items without a `groupName` are returned as they are. When exactly one link shares the group
     * name, that link is used whatever its sort. When there are several, the one whose `sort`
     * equals `groupNameSort` as an Int is used. Example: links "A"/1 and "A"/2 with
     * `groupNameSort` "2" pick the second.
     */
    private fun applyDisplayLinks(blocks: List<Block>, memberWrapper: MemberWrapper): List<Block> {
        return blocks.map { block ->
            block.copy(
                items = block.items?.map { item ->
                    val itemGroupName = item.groupName ?: return@map item
                    val targetDisplayLink = memberWrapper.vipMemberDisplayLink?.data?.filter {
                        it.groupName == itemGroupName
                    }?.let { filteredList ->
                        when {
                            filteredList.size == 1 -> filteredList.first()
                            else -> filteredList.firstOrNull {
                                it.sort == item.groupNameSort?.toInt()
                            }
                        }
                    }

                    // A custom-link item with no matching link is hidden. Every other item gets
                    // the link text, or null when there is no match.
                    if (targetDisplayLink == null && item.type == ListItemType.ApiCustomLinkListItem) {
                        item.copy(isShow = false)
                    } else {
                        item.copy(
                            displayText = targetDisplayLink?.displayText,
                        )
                    }
                }
            )
        }
    }

    /**
     * Returns a patch for the member's password setting state, and whether resolving it failed.
     * On failure the patch leaves the member unchanged.
     */
    internal suspend fun callResolvePasswordSetting(): Pair<(MemberWrapper) -> MemberWrapper, Boolean> {
        return try {
            // Both fetches run at the same time. Inside `coroutineScope`, a failure in either one
            // cancels the other and is rethrown to the catch below.
            val patch: (MemberWrapper) -> MemberWrapper = coroutineScope {
                val bindingDeferred = async { coreRepo.fetchAccountBindingStatus() }
                val hasPasswordDeferred = async { coreRepo.checkHasPasswordDisplaySetting() }
                val bindingStatus = bindingDeferred.await()
                val hasPasswordResponse = hasPasswordDeferred.await()
                val isCellphoneBound = bindingStatus?.data?.cellphone?.isBound == true
                val hasPassword = hasPasswordResponse?.data?.hasPassword
                // The checks run in order. An unbound cellphone disables password changes whatever
                // `hasPassword` is. A null `hasPassword` disables password entry. Otherwise the
                // flag is set from the response.
                if (!isCellphoneBound) {
                    return@coroutineScope { wrapper: MemberWrapper -> coreRepo.withChangePasswordEnabled(wrapper, false) }
                }
                if (hasPassword == null) {
                    return@coroutineScope { wrapper: MemberWrapper ->
                        coreRepo.withPasswordEntryEnabled(wrapper, false)
                    }
                }
                return@coroutineScope { wrapper: MemberWrapper -> coreRepo.withSetPasswordFlag(wrapper, hasPassword) }
            }
            patch to false
        } catch (e: Exception) {
            // On any exception the patch returns the wrapper unchanged and the failure flag is
            // true.
            Pair({ wrapper: MemberWrapper -> wrapper }, true)
        }
    }

    internal suspend fun callSyncMemberCardIfNeeded(member: MemberWrapper) {
        // The fetch is skipped only when phone number, country code and country profile id are all
        // non-empty; one empty value is enough to refetch.
        if (memberHelper.memberPhoneNumber.isNotEmpty() &&
            memberHelper.memberCountryCode.isNotEmpty() &&
            memberHelper.memberCountryProfileId.isNotEmpty()
        ) {
            return
        }
        // A null item from the repository ends the call without saving anything.
        val memberItemData = coreRepo.getVIPMemberItem(member) ?: return
        MemberHelperKt(memberHelper = memberHelper).saveVipMemberItemData(memberItemData)
    }

    /**
     * Carries what the essential-data step produces back into `load()`.
     */
    data class EssentialResult(
        val member: MemberWrapper,
        val openCardPresent: OpenCardPresent?,
        val passwordSettingFailed: Boolean,
    )

    private suspend fun updateEssentialData(
        memberWrapper: MemberWrapper,
    ): EssentialResult {
        /**
         * These holders let the top-level function write the updated member, the open-card state
         * and the failure flag. They are read after it returns. `openCardPresent` starts as null
         * and `passwordSettingFailed` starts as false if the function does not set them. Passing
         * `this` gives it access to `repo` and the internal helpers above.
         */
        val member = AtomicReference(memberWrapper)
        val openCardPresent = Ref.ObjectRef<OpenCardPresent?>()
        val passwordSettingFailed = Ref.BooleanRef()
        // Display settings, data root, CRM tier and card, password setting and open-card
        // validation: the essential-data step of LoadMemberZoneUseCaseImplEssentialData.kt.
        com.torlanix.memberzone.custom.usecase.updateEssentialData(member, this, passwordSettingFailed, openCardPresent)
        return EssentialResult(
            member = member.get(),
            openCardPresent = openCardPresent.element,
            passwordSettingFailed = passwordSettingFailed.element,
        )
    }

}
