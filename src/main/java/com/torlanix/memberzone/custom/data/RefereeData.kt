package com.torlanix.memberzone.custom.data

import com.torlanix.data.model.referee.HasRefereeInfoResponse

/** The referee row: the member's binding key and whether a referee is bound. */
data class RefereeData(val uPlusBindingKey: String?, val refereeInfo: HasRefereeInfoResponse?)
