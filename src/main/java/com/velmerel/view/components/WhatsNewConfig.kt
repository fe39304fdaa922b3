package com.velmerel.view.components

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velmerel.vocabulary.R
import sheets.BottomSheetContentGoal
import theme.AppTheme
import whatsnew.WhatsNewFeature

/** What the what's-new sheet announces: the feature [type]. */
data class WhatsNewConfig(val type: WhatsNewFeature) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<WhatsNewConfig> {
        override fun createFromParcel(source: Parcel): WhatsNewConfig =
            WhatsNewConfig(WhatsNewFeature.valueOf(source.readString().orEmpty()))

        override fun newArray(size: Int): Array<WhatsNewConfig?> = arrayOfNulls(size)
    }
}

/** The what's-new sheet: the feature's title and text; its button is [onDismiss], closing is [hide]. */
@Composable
fun WhatsNewBottomSheet(config: WhatsNewConfig, onDismiss: () -> Unit, hide: () -> Unit) {
    AppTheme {
        BottomSheetContentGoal(
            title = stringResource(config.type.title),
            description = stringResource(config.type.description),
            button = Pair(stringResource(R.string.whats_new_cta), onDismiss),
            icon = {},
            onShown = {},
            onClose = hide,
        )
    }
}
