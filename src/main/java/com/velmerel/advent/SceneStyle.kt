package com.velmerel.advent

import androidx.compose.ui.graphics.Color
import kotlin.math.abs

/**
 * How a door's scene is coloured: its sky from [baseColor] at the top to [deepColor] at the
 * bottom, its light in [lightColor], and its [picture] (the scene's asset name, null for a door
 * without one). Each scene keeps the same colours, picked by its name.
 */
class SceneStyle(
    val baseColor: Color,
    val deepColor: Color,
    val lightColor: Color,
    val picture: String?,
) {
    companion object {
        // Night skies: blue, plum, pine and ember, each with its light.
        private val skies = listOf(
            Triple(Color(0xFF1B2A4A), Color(0xFF0A0F1E), Color(0xFFF5D58A)),
            Triple(Color(0xFF33203F), Color(0xFF120A18), Color(0xFFF2C6A0)),
            Triple(Color(0xFF183A33), Color(0xFF08150F), Color(0xFFE8E2B0)),
            Triple(Color(0xFF3D2418), Color(0xFF150A06), Color(0xFFFFD49A)),
        )

        /** The style of the scene named [scene]; a door without a scene gets the first sky. */
        fun forScene(scene: String?): SceneStyle {
            val name = scene?.trim()?.takeIf { it.isNotEmpty() }
            val (base, deep, light) = skies[if (name == null) 0 else abs(name.hashCode() % skies.size)]
            return SceneStyle(base, deep, light, name)
        }

        /** The same as [forScene], under the name the day screen calls. */
        fun of(scene: String?): SceneStyle = forScene(scene)
    }
}
