package com.velmerel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.Keep

/**
 * A mood or a mood reason the user can pick: [id] is the stable key logged and stored, [name]
 * the localized label and [icon] its drawable.
 */
@Keep
data class MoodItem(
    val id: String,
    val name: String,
    @DrawableRes val icon: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Field order must match the read order in createFromParcel. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(icon)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MoodItem> {
            override fun createFromParcel(parcel: Parcel) = MoodItem(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<MoodItem?> = arrayOfNulls(size)
        }
    }
}
