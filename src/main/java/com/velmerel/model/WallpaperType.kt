/*
 * Enumerates which screen a wallpaper targets: home, lock, or both.
 */
package com.velmerel.model

import androidx.annotation.Keep

@Keep
enum class WallpaperType {
    Home,
    Lock,
    HomeAndLock
}
