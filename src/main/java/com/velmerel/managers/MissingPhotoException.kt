package com.velmerel.managers

/** The photo picker's result held no photo URL (ThemeImageManager.getSharedPhotoPath). */
class MissingPhotoException : IllegalStateException("The picked photo has no URL")
