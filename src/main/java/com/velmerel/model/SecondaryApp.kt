package com.velmerel.model

import androidx.annotation.DrawableRes

/** Another app of the studio, as the other-apps list shows it: [packageName] goes into its store link. */
data class SecondaryApp(
    val title: String,
    @DrawableRes val icon: Int,
    val packageName: String
)
