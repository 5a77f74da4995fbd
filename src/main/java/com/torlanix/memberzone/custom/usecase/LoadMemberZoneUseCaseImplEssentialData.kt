/*
 * Refreshes a shared member snapshot by running several loads concurrently inside one
 * coroutineScope, so the function returns only after every child has finished. Each step gets an
 * updater from the repository and applies it with updateAndGet, so concurrent writes merge into
 * the latest snapshot instead of overwriting each other. Two loads are kept as deferreds and
 * handed to helper classes. Results the caller needs besides the member are written into the
 * passed Ref holders.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.base.modulecontract.login.MemberPresentDialogPresentType
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.config.data.Modules
import com.torlanix.memberzone.custom.data.MemberWrapper
import com.torlanix.shopapp.ShopContractSettingUtils
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Both Ref parameters are written in place for the caller to read after return, and
 * openCardPresent is only ever assigned here, never cleared.
 */
internal suspend fun updateEssentialData(
    newMemberRef: AtomicReference<MemberWrapper>,
    loadMemberZoneUseCaseImpl: LoadMemberZoneUseCaseImpl,
    hasPasswordSettingFailed: Ref.BooleanRef,
    openCardPresent: Ref.ObjectRef<OpenCardPresent?>
) = coroutineScope {
    val displaySettings = async {
        // This snapshot is only the repository's input; the returned updater is later applied to
        // whatever value is current, which may already include other writes.
        val newMember: MemberWrapper = newMemberRef.get()
        val memberUpdater = loadMemberZoneUseCaseImpl.repo.updateVIPMemberDisplaySettings(newMember)
        // updateAndGet may rerun the updater if another coroutine changed the reference in
        // between, so results are not lost.
        newMemberRef.updateAndGet(memberUpdater)
    }
    val dataRoot = async {
        val isLocationMemberEnabled =
            NyConfigV2.isModuleEnabled(Modules.LocationMember)
        val memberUpdater =
            loadMemberZoneUseCaseImpl.repo.updateVipMemberDataRoot(isLocationMemberEnabled)
        newMemberRef.updateAndGet(memberUpdater)
    }

    // The deferred is passed on unawaited, so this helper runs alongside the load it depends on.
    launch {
        EssentialPersonalInfoUpdater(displaySettings, newMemberRef, loadMemberZoneUseCaseImpl).run()
    }

    launch {
        EssentialDataAwaiter(dataRoot, loadMemberZoneUseCaseImpl, newMemberRef).run()
    }

    // The CRM tier and shop card loads are skipped entirely when shop contracts are disabled.
    if (ShopContractSettingUtils.isShopContractEnabled()) {
        launch {
            CrmMemberTierUpdater(newMemberRef, loadMemberZoneUseCaseImpl).run()
        }
        launch {
            CrmShopCardInfoUpdater(newMemberRef, loadMemberZoneUseCaseImpl).run()
        }
    }

    launch {
        ResolvePasswordSettingUpdater(loadMemberZoneUseCaseImpl, newMemberRef, hasPasswordSettingFailed).run()
    }

    launch {
        val (memberUpdater, presentType) = loadMemberZoneUseCaseImpl.repo.updateOpenCardValidation()
        newMemberRef.updateAndGet(memberUpdater)
        // With Nothing, openCardPresent keeps its previous value.
        if (presentType != MemberPresentDialogPresentType.Nothing) {
            // This reads after this coroutine's own update; a null openCardStatus yields an empty
            // name.
            val openCardPresentName = newMemberRef.get().openCardStatus?.openCardPresentName.orEmpty()
            openCardPresent.element = OpenCardPresent(presentType, openCardPresentName)
        }
    }
}
