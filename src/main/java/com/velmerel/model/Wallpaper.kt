package com.velmerel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.wallpaper.WallpaperSelection
import app.wallpaper.toWallpaperSelection
import kotlinx.serialization.Serializable
import serialization.JsonProvider
import theme.storage.DefaultThemes
import themes.ThemeSource
import theme.ThemeSource as PickedThemes

/**
 * A wallpaper configuration: the themes it draws from ([wallpapers], with [currentTheme] the one
 * shown now), the screens it is set on ([type]), how often it changes ([refreshTime]), and whether
 * a quote from [topics] is drawn on it ([includeQuote]). A new one shows the default theme.
 */
@Keep
@Serializable
data class Wallpaper(
    val wallpapers: WallpaperSelection =
        WallpaperSelection.SingleThemeSource(DefaultThemes.INSTANCE.defaultThemeData.id),
    val currentTheme: ThemeSource? = null,
    val type: WallpaperType = WallpaperType.HomeAndLock,
    val refreshTime: WallpaperRefreshTime = WallpaperRefreshTime.OnceDay,
    val includeQuote: Boolean = true,
    val topics: List<String> = emptyList(),
) : Parcelable {

    /**
     * A wallpaper of the themes picked on the themes screen ([theme]), with [source] the one shown
     * first and the quotes drawn from [categories].
     */
    constructor(theme: PickedThemes, categories: List<String>, source: ThemeSource?) : this(
        wallpapers = theme.toWallpaperSelection(),
        currentTheme = source,
        topics = categories,
    )

    override fun describeContents(): Int = 0

    /** Parcelled as its JSON, the form it is stored in. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonProvider.json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Wallpaper> {
            override fun createFromParcel(parcel: Parcel): Wallpaper =
                JsonProvider.json.decodeFromString(serializer(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<Wallpaper?> = arrayOfNulls(size)
        }
    }
}
