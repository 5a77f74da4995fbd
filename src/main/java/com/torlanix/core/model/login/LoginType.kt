package com.torlanix.core.model.login

/** How a member logs in. */
enum class LoginType {
    Phone,
}
