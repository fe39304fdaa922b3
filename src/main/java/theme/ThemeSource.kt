package theme

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.JsonProvider

/**
 * What the themes screens hand back when the user picks: one theme ([Static]), a mix the user
 * made ([Mix], its own name and theme ids), or a random pick among a set of themes ([Random], with
 * [Random.value] naming the set it draws from and [Random.themeIds] its themes).
 */
@Keep
@Serializable
sealed class ThemeSource : Parcelable {

    @Serializable
    @SerialName("static")
    data class Static(val themeId: String) : ThemeSource()

    @Serializable
    @SerialName("mix")
    data class Mix(val id: String, val name: String, val themeIds: List<String>) : ThemeSource()

    @Serializable
    @SerialName("random")
    data class Random(val value: String, val themeIds: List<String>) : ThemeSource()

    override fun describeContents(): Int = 0

    /** Parcelled as its JSON. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonProvider.json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThemeSource> {
            override fun createFromParcel(parcel: Parcel): ThemeSource =
                JsonProvider.json.decodeFromString(serializer(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<ThemeSource?> = arrayOfNulls(size)
        }
    }
}
