package com.torlanix.base.router

/**
 * Named (by class name) in the interceptor keys of route entries whose screen is for signed-in
 * members.
 */
class LoginInterceptor
