package com.velmerel.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import serialization.JsonProvider

/**
 * How a practice session runs: the topics its words come from ([categories], the user's mix when
 * empty) and how many words a round asks ([wordsPerRound]). Kept as JSON by PracticeConfigManager
 * and handed to the theme screen in an Intent.
 */
@Keep
@Serializable
data class PracticeConfiguration(
    val categories: List<String> = emptyList(),
    val wordsPerRound: Int = DEFAULT_WORDS_PER_ROUND,
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Parcelled as its JSON, the form it is stored in. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonProvider.json.encodeToString(serializer(), this))
    }

    companion object {
        const val DEFAULT_WORDS_PER_ROUND = 10

        /** A configuration with every value at its default. */
        @JvmStatic
        fun default(): PracticeConfiguration = PracticeConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<PracticeConfiguration> {
            override fun createFromParcel(parcel: Parcel): PracticeConfiguration =
                JsonProvider.json.decodeFromString(serializer(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<PracticeConfiguration?> = arrayOfNulls(size)
        }
    }
}
