/*
 * Pairs a loaded member wrapper with an optional, nullable custom-link toast text.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.memberzone.custom.data.MemberWrapper

data class BlockLoadResult(val member: MemberWrapper, val customLinkToast: String?)
