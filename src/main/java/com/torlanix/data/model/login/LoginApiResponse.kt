package com.torlanix.data.model.login

/** The login API's answer: a return code ("API0001" when it went well), a message and the data. */
data class LoginApiResponse<T>(val returnCode: String?, val message: String?, val data: T?)
