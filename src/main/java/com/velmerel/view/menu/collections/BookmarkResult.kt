package com.velmerel.view.menu.collections

import android.os.Parcel
import android.os.Parcelable

/**
 * What the user chose on the bookmark sheet: take the quote out of its collection ([Remove]) or
 * pick its collections in the editor ([Edit]). Sent as a Parcelable under the fragment result key
 * "bookmark_bottomsheet".
 */
enum class BookmarkResult : Parcelable {
    Remove,
    Edit;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookmarkResult> {
            override fun createFromParcel(parcel: Parcel): BookmarkResult = valueOf(parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<BookmarkResult?> = arrayOfNulls(size)
        }
    }
}

/** The sheet's results by its buttons: remove, and change collection (which opens the editor). */
object BookmarkResults {
    val Remove = BookmarkResult.Remove
    val ChangeCollection = BookmarkResult.Edit
}
