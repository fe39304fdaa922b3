package com.velmerel.model

import app.model.misc.BackgroundType

/** The background types drawn from files, which may be missing on the device. */
object ThemeBackgroundTypes {

    fun list(): List<BackgroundType> =
        listOf(BackgroundType.image, BackgroundType.video, BackgroundType.file, BackgroundType.lottie)
}
