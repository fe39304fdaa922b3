/*
 * Describes one app icon choice and lets it travel in an Android Parcel. writeToParcel writes five
 * fields in a fixed order, and CREATOR reads them back in that same order, so the two lists must
 * change together.
 */
package app.model.misc

import android.os.Parcel
import android.os.Parcelable

data class AppIcon(
    val name: String,
    val icon: Int,
    val themeName: String? = null,
    val iconSelected: Boolean = false,
    val iconName: String? = name
) : Parcelable {
    /**
     * The key the icon is known by in analytics and settings, as AppIconManager reports it: its
     * iconName.
     */
    val iconKey: String?
        get() = iconName

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(icon)
        dest.writeString(themeName)
        dest.writeInt(if (iconSelected) 1 else 0)
        dest.writeString(iconName)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppIcon> {
            // A null iconName read here stays null, because the name default applies only when the
            // argument is left out.
            override fun createFromParcel(parcel: Parcel) = AppIcon(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<AppIcon>(size)
        }
    }
}
