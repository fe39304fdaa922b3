/*
 * Startup initializer with no dependencies. It turns off the photo picker's logging, initializes
 * the picker with the application and two keys read from string resources, and returns the picker
 * object.
 */
package com.velmerel.initializers

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.res.ResourceIds
import com.unsplash.pickerandroid.photopicker.UnsplashPhotoPicker

class UnsplashPhotoPickerInitializer : Initializer<UnsplashPhotoPicker> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf()
    }

    override fun create(context: Context): UnsplashPhotoPicker {
        UnsplashPhotoPicker.isLoggingEnabled = false
        // The cast to Application throws for any other context type.
        UnsplashPhotoPicker.init(
            context as Application,
            context.getString(ResourceIds.accessKey),
            context.getString(ResourceIds.secretKey)
        )
        return UnsplashPhotoPicker
    }

}
