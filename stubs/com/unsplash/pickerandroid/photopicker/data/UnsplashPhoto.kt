// Stand-in for the Unsplash photo picker (unsplash-photopicker-android), which no registry here
// serves: the picked photo as it comes back in a result Intent's "EXTRA_PHOTOS" list.
package com.unsplash.pickerandroid.photopicker.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Carries a picked photo through a Parcel as only its id and urls, unlike the library's photo,
 * which also holds size, colour, likes, description, links and user.
 */
data class UnsplashPhoto(
    val id: String,
    val urls: UnsplashUrls
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        urls.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnsplashPhoto> {
            override fun createFromParcel(source: Parcel) =
                UnsplashPhoto(source.readString().orEmpty(), UnsplashUrls.CREATOR.createFromParcel(source))

            override fun newArray(size: Int) = arrayOfNulls<UnsplashPhoto>(size)
        }
    }
}

/** The sizes a photo is served in, largest first. */
data class UnsplashUrls(
    val raw: String?,
    val full: String?,
    val regular: String?,
    val small: String?,
    val thumb: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(raw)
        dest.writeString(full)
        dest.writeString(regular)
        dest.writeString(small)
        dest.writeString(thumb)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnsplashUrls> {
            override fun createFromParcel(source: Parcel) = UnsplashUrls(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<UnsplashUrls>(size)
        }
    }
}
