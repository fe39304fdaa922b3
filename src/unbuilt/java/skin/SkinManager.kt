package skin

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.icons.Dimensions
import app.icons.IconSet
import app.icons.ShapeSet
import app.icons.TextStyleSet
import app.icons.ThemeColors
import com.velmerel.managers.AppContextHolder
import com.velmerel.view.widget.StreaksWidget
import features.SkinsFeature

/**
 * Process-wide holder for the currently active theme skin.
 *
 * [init] restores the saved skin and [setSkin] saves and publishes a new one through the
 * observable state.
 *
 * The wrap and override functions apply the current skin to a theme category. Each one returns
 * [base] unchanged when no skin is active.
 */
object SkinManager {
	private val skinState = mutableStateOf<ThemeSkin?>(null)
	val skinFlag: State<ThemeSkin?> get() = skinState
	private var appContext: Context? = null

	/**
	 * Returns the saved skin name while [SkinsFeature] allows skins; null otherwise.
	 */
	private fun loadSavedSkinName(): String? =
		AppContextHolder.skinName?.takeIf { SkinsFeature.isEnabled() }

	/**
	 * Looks up a bundled font resource by name. Returns null when there is no context yet or
	 * no font of that name.
	 */
	private fun fontId(name: String): Int? {
		val context = appContext ?: return null
		// getIdentifier returns 0 for an unknown name, and that is mapped to null.
		return context.resources.getIdentifier(name, "font", context.packageName).takeIf { it != 0 }
	}

	/**
	 * Remembers the application context and applies the saved skin.
	 */
	fun init(context: Context) {
		// The application context is kept rather than the caller's, because this object lives for
		// the whole process and must not hold an activity past its lifetime.
		appContext = context.applicationContext
		// The context is stored first because loadSkin reads it. Before init, loadSkin and fontId
		// always return null.
		skinState.value = this.loadSkin(this.loadSavedSkinName())
	}

	fun setSkin(skinName: String?) {
		// The name is saved before loading, so a name whose file fails to load is still kept and
		// retried by the next init.
		AppContextHolder.skinName = skinName
		skinState.value = loadSkin(skinName)
		// Widgets are refreshed only after the new skin has been published.
		refreshWidgets()
	}

	/**
	 * Loads and parses a bundled skin. Returns null (after logging) when the skin cannot be
	 * read or parsed, so callers keep whatever values the compiled theme already resolved.
	 */
	private fun loadSkin(skinName: String?): ThemeSkin? {
		if (skinName == null) return null
		// Calling setSkin before init saves the name but publishes null.
		val context = appContext ?: return null
		return runCatching {
			// For example, the name "retro" reads assets/skins/retro.json. The reader is closed
			// even when reading fails.
			context.assets.open("skins/$skinName.json").bufferedReader().use { it.readText() }
		}.mapCatching { json ->
			SkinParser.parseSkin(json)
		}.onFailure { error ->
			Log.w("SkinManager", "Skin '$skinName' could not be loaded; using the compiled theme", error)
		}.getOrNull()
	}

	/**
	 * Asks every streak widget to re-render so it picks up the new skin. Nothing is sent when
	 * no widget is placed; failures are logged and otherwise ignored.
	 */
	private fun refreshWidgets() {
		val context = appContext ?: return
		runCatching {
			val component = ComponentName(context, StreaksWidget::class.java)
			val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(component)
			// An update broadcast is sent only when at least one widget is placed.
			if (ids.isEmpty()) return@runCatching
			context.sendBroadcast(Intent(context, StreaksWidget::class.java)
				.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
		}.onFailure { error ->
			Log.w("SkinManager", "Could not refresh the streak widgets after a skin change", error)
		}
	}

	/**
	 * Applies the skin's border and depth widths over [base].
	 */
	fun overrideBorders(base: Dimensions, skin: ThemeSkin?): Dimensions =
		if (skin == null) base else base.withBorderOverrides(skin) ?: base

	/**
	 * Wraps [base] in a [SkinnedColors] when a skin is active; otherwise returns [base] unchanged.
	 */
	fun wrapTheme(base: ThemeColors, skin: ThemeSkin?, isDark: Boolean): ThemeColors =
		if (skin == null) base else SkinnedColors(base, skin, isDark)

	fun overrideShapes(base: ShapeSet, skin: ThemeSkin?): ShapeSet =
		if (skin == null) base else base.withShapeOverrides(skin) ?: base

	fun overrideTextStyle(base: TextStyleSet, skin: ThemeSkin?): TextStyleSet =
		if (skin == null) base else base.applySkin(skin) ?: base

	/**
	 * fontId is passed by reference, so each font lookup uses the context held at call time.
	 */
	fun wrapPalette(base: IconSet, skin: ThemeSkin?): IconSet =
		if (skin == null) base else SkinnedIconSet(base, skin, ::fontId)
}
