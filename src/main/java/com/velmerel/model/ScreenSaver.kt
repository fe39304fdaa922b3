package com.velmerel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.wallpaper.WallpaperSelection
import kotlinx.serialization.Serializable
import serialization.JsonProvider
import theme.storage.DefaultThemes
import themes.ThemeSource

/**
 * A screen saver configuration: the themes it draws from ([wallpapers], with [currentTheme] the
 * one shown now), how often it changes ([refreshTime]), and whether a quote from [topics] is drawn
 * on it ([includeQuote]). A new one shows the default theme.
 */
@Keep
@Serializable
data class ScreenSaver(
    val wallpapers: WallpaperSelection =
        WallpaperSelection.SingleThemeSource(DefaultThemes.INSTANCE.defaultThemeData.id),
    val currentTheme: ThemeSource? = null,
    val refreshTime: WallpaperRefreshTime = WallpaperRefreshTime.OnceDay,
    val includeQuote: Boolean = true,
    val topics: List<String> = emptyList(),
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Parcelled as its JSON, the form it is stored in. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonProvider.json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScreenSaver> {
            override fun createFromParcel(parcel: Parcel): ScreenSaver =
                JsonProvider.json.decodeFromString(serializer(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<ScreenSaver?> = arrayOfNulls(size)
        }
    }
}
