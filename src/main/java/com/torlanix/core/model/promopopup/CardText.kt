/*
 * Holds an optional title and an optional body, compared and hashed by value.
 */
package com.torlanix.core.model.promopopup

class CardText(
    val title: CardTextItem?,
    val body: CardTextItem?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CardText) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (body != other.body) {
            return false
        }
        return true
    }

    /**
     * When both parts are null the hash is 31 * 0 + 0 = 0, and any two such instances are equal.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (body?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "CardText(title=$title, body=$body)"
}
