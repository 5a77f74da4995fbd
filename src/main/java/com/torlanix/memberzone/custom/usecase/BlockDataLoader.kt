/*
 * Refreshes member-zone data for a given set of block types by running only the relevant load
 * steps concurrently. buildLoadSteps pairs each step with the block types it feeds. loadBlockData
 * keeps the steps whose types intersect affectedTypes, launches them through AsyncCollector, waits
 * for all of them, and returns the final member snapshot. Each step folds a repository-supplied
 * transform into a shared AtomicReference, so parallel results build on the latest member rather
 * than replacing it.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.base.utils.AsyncCollector
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.core.global.config.locale.NyLocaleConfig
import com.torlanix.data.model.memberzone.custom.BlockType
import com.torlanix.memberzone.custom.CustomMemberZoneRepo
import com.torlanix.memberzone.custom.api.LoadStep
import com.torlanix.memberzone.custom.data.MemberWrapper
import com.torlanix.shopapp.ShopContractSettingUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun CustomMemberZoneRepo.loadBlockData(
    localeConfig: NyLocaleConfig,
    memberWrapper: MemberWrapper,
    affectedTypes: Set<BlockType>
): BlockLoadResult {
    // The atomic holder lets concurrently running steps each apply their change to whatever member
    // value is current at that moment.
    val memberRef = AtomicReference(memberWrapper)
    // Only the custom link step's callback sets this, so it stays null when that step is filtered
    // out.
    var toastMessage: String? = null

    coroutineScope {
        // Runs every step that touches one of the affected block types concurrently.
        val jobs = with(AsyncCollector) {
            collectedAsync {
                buildLoadSteps(this@loadBlockData, localeConfig, memberRef) { toastMessage = it }
                    .filter { step -> step.triggeringBlocks.any { it in affectedTypes } }
                    .forEach { add { it.execute() } }
            }
        }
        // Waiting inside coroutineScope means every step has finished, or a failure has cancelled
        // the rest, before the result is built.
        jobs.awaitAll()
    }

    return BlockLoadResult(
        member = memberRef.get(),
        customLinkToast = toastMessage
    )
}

internal fun buildLoadSteps(
    repository: CustomMemberZoneRepo,
    localeConfig: NyLocaleConfig,
    memberRef: AtomicReference<MemberWrapper>,
    onCustomLinkSettingsUpdate: (String?) -> Unit
): List<LoadStep> {
    // Local aliases for the two block types that several steps list as triggers.
    val vipMemberCard = BlockType.VipMemberCardBlock
    val linksWithExtraInfo = BlockType.LinksWithExtraInfo

    return listOf(
        LoadStep(setOf(BlockType.VipMemberPromotion)) {
            // When promotions are disabled the step returns early and leaves the member untouched.
            if (!ShopContractSettingUtils.isVipMemberPromotionEnabled()) return@LoadStep
            repository.updateMemberCollectionIds(ErrorDisplayCodeUtil.Page.MemberZone)
                .let { transform ->
                    memberRef.updateAndGet { transform(it) }
                }
            // This read comes after the collection ids are applied. It falls back to 0 when the
            // tier or its data is absent.
            val memberCardId = memberRef.get().crmMemberTier?.Data?.MemberCardId ?: 0
            repository.updateShopPromotionDiscountList(
                orderBy = "Newest",
                typeDef = "All",
                source = "AndroidApp",
                crmShopMemberCardId = memberCardId
            ).let { transform ->
                memberRef.updateAndGet { transform(it) }
            }
        },
        LoadStep(setOf(vipMemberCard, linksWithExtraInfo)) {
            // The snapshot passed in may miss changes from parallel steps. The returned transform
            // is still applied to the newest value.
            repository.updateLoyaltyPoints(memberRef.get()).let { transform ->
                memberRef.updateAndGet { transform(it) }
            }
        },
        LoadStep(setOf(vipMemberCard)) {
            repository.updateMemberTierCalculateDescription().let { transform ->
                memberRef.updateAndGet { transform(it) }
            }
        },
        LoadStep(setOf(vipMemberCard, BlockType.ItemGridBlock, BlockType.ItemListBlock)) {
            // The call yields both a transform and an optional toast. The toast reaches the caller
            // through onCustomLinkSettingsUpdate after the member is updated.
            val (transform, toastMessage) = repository.updateVipMemberCustomLinkSettings(memberRef.get())
            memberRef.updateAndGet { transform(it) }
            onCustomLinkSettingsUpdate(toastMessage)
        },
        LoadStep(setOf(BlockType.TradesOrderBlock)) {
            repository.updateShippingStatus().let { transform ->
                memberRef.updateAndGet { transform(it) }
            }
        },
        LoadStep(setOf(linksWithExtraInfo)) {
            // The store credit request uses the language from localeConfig.
            repository.updateStoreCreditAccount(localeConfig.getLang()).let { transform ->
                memberRef.updateAndGet { transform(it) }
            }
        },
        LoadStep(setOf(vipMemberCard, linksWithExtraInfo)) {
            repository.updateECouponCount().let { transform ->
                memberRef.updateAndGet { transform(it) }
            }
        },
        LoadStep(setOf(vipMemberCard)) {
            repository.updateRefereeInfo().let { transform ->
                memberRef.updateAndGet { transform(it) }
            }
            repository.fetchReferrerTitle()
        }
    )
}
