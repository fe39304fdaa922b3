package adparams

import ads.AdTarget
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * What the rewarded-ad gateway (AdsGatewayActivity) is opened for: the [target] a rewarded ad
 * would unlock. The gateway reads it from its intent's "params" extra and keeps it across
 * recreation.
 */
data class AdsParams(val target: AdTarget) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(target.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdsParams> {
            override fun createFromParcel(parcel: Parcel) =
                AdsParams(AdTarget.valueOf(parcel.readString().orEmpty()))

            override fun newArray(size: Int): Array<AdsParams?> = arrayOfNulls(size)
        }
    }
}

/** The params as extras under the key the gateway reads ("params"), for the screen it opens next. */
fun AdsParams.toBundle(): Bundle = Bundle().apply { putParcelable("params", this@toBundle) }
