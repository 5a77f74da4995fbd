/*
 * Builds and caches the member zone's objects from one Context. These are a shared
 * MemberWrapperStateHolder, a MemberHelper, a locale config and three repositories. Each is
 * created lazily on first use and then reused for the life of this container.
 * createViewModelFactory wraps those cached objects in new use case instances. Every factory it
 * returns therefore shares the same repositories and state holder, while its use cases are fresh
 * per call.
 */
package com.torlanix.memberzone.custom

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.torlanix.core.global.config.locale.NyLocaleConfig
import com.torlanix.core.shared.preferences.MemberPrefs
import com.torlanix.core.shared.preferences.memberzone.MemberZoneDataSaver
import com.torlanix.memberzone.custom.state.MemberWrapperStateHolder
import com.torlanix.memberzone.custom.usecase.LineBindingUseCaseImpl
import com.torlanix.memberzone.custom.usecase.LoadMemberZoneUseCaseImpl
import com.torlanix.memberzone.custom.usecase.LogoutUseCaseImpl
import com.torlanix.memberzone.custom.usecase.PhotoUpdateUseCaseImpl
import com.torlanix.memberzone.custom.usecase.ResetPasswordUseCaseImpl
import com.torlanix.sidebar.helper.MemberHelper

/**
 * 會員中心自訂版本的依賴注入容器
 * 負責創建和管理所有依賴項
 */
class CustomMemberZoneDependencies(context: Context) {

    // 共享狀態管理器 - 由各 Repository 共用
    val memberWrapperStateHolder: MemberWrapperStateHolder by lazy {
        // The same instance is handed to memberZoneRepo, lineBindingRepository and
        // memberPhotoRepository, so state written through one repository is visible to the other
        // two.
        MemberWrapperStateHolder()
    }

    val memberHelper: MemberHelper by lazy {
        MemberHelper(context)
    }

    // NyLocaleConfig - 語言設定
    val localeConfig: NyLocaleConfig by lazy {
        NyLocaleConfig(context)
    }

    // Repository
    val memberZoneRepo: CustomMemberZoneRepo by lazy {
        // MemberZoneDataSaver and MemberPrefs are built here and kept nowhere else in this
        // container, so they are reachable only through this repo.
        CustomMemberZoneRepo(
            dataSaver = MemberZoneDataSaver(context),
            memberPrefs = MemberPrefs(context),
            memberWrapperState = memberWrapperStateHolder
        )
    }

    // 創建ViewModel Factory
    fun createViewModelFactory(): ViewModelProvider.Factory {
        // memberZoneRepo is passed both as the factory's repo and into three of the use cases, so
        // the ViewModel and those use cases work on the same repository object.
        return CustomMemberZoneVMFactory(
            memberHelper = memberHelper,
            repo = memberZoneRepo,
            loadUseCase = LoadMemberZoneUseCaseImpl(
                coreRepo = memberZoneRepo,
                memberHelper = memberHelper,
                localeConfig = localeConfig
            ),
            logoutUseCase = LogoutUseCaseImpl(
                repo = memberZoneRepo
            ),
            resetPasswordUseCase = ResetPasswordUseCaseImpl(
                repo = memberZoneRepo,
                memberHelper = memberHelper
            ),
            photoUpdateUseCase = PhotoUpdateUseCaseImpl(
                photoRepo = memberPhotoRepository
            ),
            lineBindingUseCase = LineBindingUseCaseImpl(
                coreRepo = memberZoneRepo,
                lineBindingRepo = lineBindingRepository,
                memberHelper = memberHelper,
                localeConfig = localeConfig
            )
        )
    }

    // Line 綁定 Repository
    val lineBindingRepository: LineBindingRepository by lazy {
        LineBindingRepository(
            memberWrapperState = memberWrapperStateHolder
        )
    }

    // 會員頭像 Repository
    val memberPhotoRepository: MemberPhotoRepository by lazy {
        MemberPhotoRepository(
            memberWrapperState = memberWrapperStateHolder
        )
    }
}
