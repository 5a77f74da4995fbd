/*
 * Holds a button's text, link and two color strings, all non-null, with equality, hashing and the
 * string form written over all four.
 */
package com.torlanix.core.model.promopopup

class Button(
    val text: String,
    val link: String,
    val textColor: String,
    val backgroundColor: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Button) {
            return false
        }
        if (text != other.text) {
            return false
        }
        if (link != other.link) {
            return false
        }
        if (textColor != other.textColor) {
            return false
        }
        if (backgroundColor != other.backgroundColor) {
            return false
        }
        return true
    }

    /**
     * The hash has no null branches because every property is a non-null String, and the color
     * strings are used as given without being parsed here.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        return result
    }

    override fun toString(): String =
        "Button(text=$text, link=$link, textColor=$textColor, backgroundColor=$backgroundColor)"
}
