/*
 * Carries a snackbar's text, optional icon or bitmap, and optional action label with its click
 * callback.
 */
package com.velmerel.managers

import android.graphics.Bitmap

class SnackbarMessage(
    val message: String,
    val icon: Int? = null,
    val image: Bitmap? = null,
    val actionName: String? = null,
    val onClick: (() -> Unit)? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SnackbarMessage) return false

        if (message != other.message) return false
        if (icon != other.icon) return false
        if (image != other.image) return false

        // Reached only when message, icon and image all match, so actionName and onClick never
        // affect equality.
        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        // A null icon or image adds 0, and each step multiplies by 31 before adding, hashing the
        // same three fields equals compares.
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SnackbarValue(message=$message, icon=$icon, image=$image)"
    }

    companion object {
        /** A message of plain text, without icon or image. */
        @Suppress("FunctionName")
        fun Text(message: String): SnackbarMessage = SnackbarMessage(message)
    }
}
