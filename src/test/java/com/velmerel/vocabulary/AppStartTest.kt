/*
 * Checks what the app needs at start. Running the androidx.startup provider must eagerly
 * initialize the Unsplash picker initializer and make WorkManager available. Separately, every
 * numeric resource id held in the listed id-holder classes must resolve to a resource. Ids that
 * share a type byte must resolve to the same resource type.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.velmerel.initializers.UnsplashPhotoPickerInitializer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Modifier

/**
 * androidx.startup's provider authority is the application id followed by ".androidx-startup", so
 * this value must equal the app's package name.
 */
private const val PACKAGE = "com.velmerel.vocabulary"

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun processStartRunsTheManifestInitializers() {
        // Android starts the manifest's providers with the process; Robolectric leaves that to us.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$PACKAGE.androidx-startup")
        // isEagerlyInitialized is true only for initializers that the provider found in the
        // manifest's metadata.
        val startup = AppInitializer.getInstance(app)
        assertTrue(startup.isEagerlyInitialized(UnsplashPhotoPickerInitializer::class.java))
        // Without WorkManager's initializer in the manifest getInstance throws IllegalStateException.
        assertTrue(WorkManager.getInstance(app) != null)
    }

    @Test
    fun numericResourceIdsResolveToResourcesOfOneTypePerTypeByte() {
        // Each name is loaded with Class.forName, so a missing class fails the test with
        // ClassNotFoundException.
        val holders = listOf(
            "app.res.ResourceIds", "app.res.DrawableIds", "app.res.StringIds", "app.res.LayoutIds",
            "app.res.IdIds", "app.res.FontIds", "app.res.StyleIds", "app.resources.ResourceIds",
            "app.resources.DrawableIds", "app.resources.StringRefs", "app.resources.ViewIds",
            "app.resources.LayoutIds", "app.resources.RawIds", "app.resources.ColorIds",
            "app.resources.DimenIds", "resources.StringIds", "resources.ViewIds", "app.res3.StringIds",
            "dimens.DimenIds", "views.LayoutIds", "drawables.DrawableIds",
        )
        val typeOfByte = mutableMapOf<Int, String>()
        var checked = 0
        for (holder in holders) {
            for (field in Class.forName(holder).declaredFields) {
                // Only static int fields can carry an id; fields of any other type, such as an
                // object's INSTANCE, are skipped.
                if (!Modifier.isStatic(field.modifiers) || field.type != Int::class.javaPrimitiveType) continue
                // The receiver is null because the field is static.
                val id = field.getInt(null)
                // Only the fields that hold the original numeric ids (named after their value).
                if (!field.name.endsWith(id.toString())) continue
                // getResourceTypeName throws Resources.NotFoundException for an id with no
                // resource, which fails the test.
                val type = app.resources.getResourceTypeName(id)
                // An Android id is 0xPPTTEEEE, so bits 16 to 23 are the type byte. For example,
                // the first id with byte 0x08 fixes that byte's type name, and every later id with
                // byte 0x08 must give the same name.
                val expected = typeOfByte.getOrPut((id ushr 16) and 0xff) { type }
                assertEquals("$holder.${field.name}", expected, type)
                checked++
            }
        }
        // The lower bound catches a name filter that silently skips almost every field.
        assertTrue("no numeric ids found", checked > 1000)
    }
}
