/*
 * Holds the flow type code that hasPassword compares against.
 */
package com.torlanix.data.model.login

object LoginFlowType {
    const val HAS_PASSWORD = 1
}
