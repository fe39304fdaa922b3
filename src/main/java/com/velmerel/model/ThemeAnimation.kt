package com.velmerel.model

import app.model.misc.animatedTypes

/** The theme's background moves: a video or an animation. */
fun isAnimated(theme: Theme): Boolean = theme.backgroundType in animatedTypes
