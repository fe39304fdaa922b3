/*
 * Renders one advent day: it works out the day's scene, date header and share options, then passes
 * state and callbacks to AdventDayView. A share card is recorded into a GraphicsLayer, and
 * shareVerse and saveVerse turn that layer into a bitmap. The bitmap goes to the system share
 * sheet, to one chosen app, or to the gallery. Favorite, share and save actions first call
 * onActionStarted and stop when it returns false. On Android 9 and lower, saving first asks for
 * the storage write permission, and a refusal shows a dialog that can open the app's settings
 * page.
 */
package advent.calendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.velmerel.advent.AdventDay
import com.velmerel.advent.AdventDateHelper
import com.velmerel.advent.AdventPrefs
import com.velmerel.advent.AdventScene
import advent.calendar.AdventDayScreen as AdventDayView
import advent.calendar.AdventShareCard as AdventDayShareCard
import com.velmerel.advent.ShareTarget
import com.velmerel.managers.Analytics
import com.velmerel.managers.FeedbackManager
import com.velmerel.managers.ShareManager
import com.velmerel.managers.ShareSocialParams
import com.velmerel.managers.ThemeManager
import components.AppAlertDialog as AppNeumorphicAlertDialog
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.Resource
import com.velmerel.vocabulary.R
import utils.AndroidShareToGalleryManager
import utils.isAppInstalled
import app.screen.showSnackbar

// Componente del día: resuelve la escena, el estado y las acciones
// (compartir, guardar, favorito) y pinta AdventDayView.
@Composable
fun renderAdventDay(
    content: AdventDay,
    dayNumber: Int,
    isUnlocked: Boolean,
    onSettled: () -> Unit,
    onVerseRevealStarted: () -> Unit,
    onActionStarted: () -> Boolean,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // This is null when the context is not an Activity, and then shareVerse and saveVerse return
    // at once without doing anything.
    val activity = context as? Activity
    val coroutineScope = rememberCoroutineScope()
    // The scene is worked out again only when content.scene changes.
    val scene = remember(content.scene) { AdventScene.from(content.scene) }
    // The first value comes from AdventPrefs.isRevealed, and after that only from the value that
    // toggleRevealed returns.
    var isFavorite by remember { mutableStateOf(AdventPrefs.isRevealed(content)) }
    // Counts double taps that left the verse marked as favorite, and is passed to the view.
    var revealCount by remember { mutableIntStateOf(0) }
    // Set to true by saveVerse after a successful save and back to false 1600 ms later, through
    // the onSaved callback.
    var showSaveMessage by remember { mutableStateOf(false) }
    var showPermissionDeniedDialog by remember { mutableStateOf(false) }
    val graphicsLayer = rememberGraphicsLayer()

    // The formatted date is the format argument of the header string, and it is remembered per day
    // and dayNumber so the date and locale lookup does not run on every recomposition.
    val header = stringResource(
        R.string.advent_header_day,
        remember(content.day, dayNumber) { formatDateHeader(content.day, dayNumber) },
    )
    // Remembered per day, so an app installed while this screen is shown does not appear until
    // content.day changes.
    val shareTargets = remember(content.day) { buildShareTargets(context) }

    // With Unit as the key, the event is logged once each time this composable enters composition,
    // not on each recomposition.
    LaunchedEffect(Unit) {
        Analytics.logEvent("Advent Day Screen - Viewed", mapOf("day" to content.day))
    }

    // The callback runs after the system permission prompt, which is only launched from the Save
    // branch of shareVerse. On grant it saves right away without calling onActionStarted again,
    // because shareVerse already called it before launching.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted ->
        if (isGranted) {
            coroutineScope.launch {
                saveVerse(activity, graphicsLayer, content) { showSaveMessage = it }
            }
        } else {
            showPermissionDeniedDialog = true
        }
    }

    // Does nothing when onActionStarted refuses. Otherwise it stores the new state that
    // toggleRevealed returns, plays click feedback and logs that new state.
    fun toggleFavorite() {
        if (!onActionStarted()) return
        isFavorite = AdventPrefs.toggleRevealed(content)
        FeedbackManager.click(context)
        Analytics.logEvent(
            "Advent Day Screen - Favorite Tapped",
            mapOf("day" to content.day, "favorite" to isFavorite),
        )
    }

    Box(modifier = modifier) {
        // La tarjeta solo se graba en graphicsLayer (no se dibuja en pantalla);
        // de ahí sale la imagen que se guarda o se comparte.
        AdventDayShareCard(
            scene,
            content.verse,
            content.reference,
            header,
            Modifier.drawWithContent {
                // shareVerse and saveVerse call toImageBitmap on this layer, so they read whatever
                // was last recorded here.
                graphicsLayer.record { this@drawWithContent.drawContent() }
            },
        )
        AdventDayView(
            content,
            isUnlocked,
            isFavorite,
            showSaveMessage,
            revealCount,
            shareTargets,
            onVerseRevealStarted,
            onSettled,
            {
                // The plain share button always uses ShareTarget.More, which sends the image to
                // the system share sheet.
                Analytics.logEvent("Advent Day Screen - Share Tapped", mapOf("day" to content.day))
                shareVerse(
                    activity,
                    graphicsLayer,
                    content,
                    ShareTarget.More,
                    coroutineScope,
                    { showSaveMessage = it },
                    onActionStarted,
                    permissionLauncher,
                )
            },
            { target: ShareTarget ->
                Analytics.logEvent(
                    "Advent Day Screen - Social Share Tapped",
                    mapOf("day" to content.day, "target" to target.analyticsName),
                )
                // Every target is routed through shareVerse, whose Save branch writes to the
                // gallery instead of sharing.
                shareVerse(
                    activity,
                    graphicsLayer,
                    content,
                    target,
                    coroutineScope,
                    { showSaveMessage = it },
                    onActionStarted,
                    permissionLauncher,
                )
            },
            { toggleFavorite() },
            {
                Analytics.logEvent("Advent Day Screen - Verse Double Tapped", mapOf("day" to content.day))
                toggleFavorite()
                // By now isFavorite already holds the value that toggleFavorite just set, so
                // turning the favorite on adds one and turning it off adds nothing.
                if (isFavorite) revealCount += 1
            },
            onCloseClick,
        )
    }

    // Confirming opens this app's details page in Settings through a package URI, so the user can
    // grant storage access there.
    if (showPermissionDeniedDialog) {
        PermissionDeniedDialog(
            onDismiss = { showPermissionDeniedDialog = false },
            onConfirm = {
                showPermissionDeniedDialog = false
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null),
                    )
                )
            },
        )
    }
}

/**
 * Checks for an Activity and the onActionStarted gate, then either saves the card to the gallery
 * or shares it as a bitmap, in both cases inside coroutineScope.
 */
private fun shareVerse(
    activity: Activity?,
    graphicsLayer: GraphicsLayer,
    day: AdventDay,
    shareTarget: ShareTarget,
    coroutineScope: CoroutineScope,
    onSaved: (Boolean) -> Unit,
    onActionStarted: () -> Boolean,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    // This check comes before onActionStarted, so when there is no Activity the callback is never
    // called.
    val currentActivity = activity ?: return
    if (!onActionStarted()) return
    if (shareTarget == ShareTarget.Save) {
        // Hasta Android 9 guardar en galería requiere permiso de escritura.
        if (Build.VERSION.SDK_INT <= 28 &&
            ContextCompat.checkSelfPermission(
                currentActivity,
                "android.permission.WRITE_EXTERNAL_STORAGE",
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Returns without saving; the save happens in permissionLauncher's callback only if
            // the user grants the permission.
            permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
            return
        }
        // Reached on API 29 and above, or when the permission is already granted.
        coroutineScope.launch {
            saveVerse(currentActivity, graphicsLayer, day, onSaved)
        }
        return
    }

    // Generar el bitmap no requiere permiso: se comparte directo a la hoja de
    // Android o a una app en particular según el destino.
    coroutineScope.launch {
        // This runs in the coroutine because toImageBitmap is a suspend call.
        val bitmap = graphicsLayer.toImageBitmap().asAndroidBitmap()
        val resource = Resource.Success(bitmap)
        // The verse and reference on two lines, used only for the system share sheet; social
        // targets get AdventPrefs.textToShare instead.
        val message = "${day.verse}\n${day.reference}"
        // The same string is the file name prefix for social shares and the analytics type in
        // logShare, so More is logged as "Other".
        val targetName = shareTarget.fileNamePrefix()
        if (shareTarget == ShareTarget.More) {
            ShareManager.shareImage(currentActivity, resource, message)
        } else {
            ShareManager.shareImageToSocial(
                activity = currentActivity,
                params = ShareSocialParams(
                    fileNamePrefix = targetName,
                    currentResource = resource,
                    fontResId = ThemeManager.getPrimaryFontFamily(),
                    textToShare = AdventPrefs.textToShare(day),
                ),
            )
        }
        // Logged after the share call has been made, from inside the coroutine.
        logShare(day, targetName)
    }
}

/**
 * Renders the layer to a bitmap and saves it. When the save result is not a success, nothing is
 * shown, logged or flagged.
 */
private suspend fun saveVerse(
    activity: Activity?,
    graphicsLayer: GraphicsLayer,
    day: AdventDay,
    onSaved: (Boolean) -> Unit,
) {
    val currentActivity = activity ?: return
    val bitmap = graphicsLayer.toImageBitmap().asAndroidBitmap()
    val resource = Resource.Success(bitmap)
    val savedToGallery = AndroidShareToGalleryManager
        .saveImageToGallery(currentActivity, resource)
        .isSuccess
    if (savedToGallery) {
        FeedbackManager.success(currentActivity)
        currentActivity.showSnackbar(
            currentActivity.getString(R.string.advent_saved_to_gallery),
            customIcon = resource.bitmap,
        )
        logShare(day, "Save Image")
        onSaved(true)
        // Keeps the saved message up for 1600 ms before clearing it.
        delay(1600)
        onSaved(false)
    }
}

/**
 * Save and More fall into the else branch and give "Other".
 */
private fun ShareTarget.fileNamePrefix(): String = when (this) {
    ShareTarget.InstagramStories -> "Instagram Stories"
    ShareTarget.WhatsApp -> "WhatsApp"
    ShareTarget.Messages -> "Message"
    else -> "Other"
}

/**
 * For example, a date of 5 December with an English default locale gives "5 DECEMBER", because the
 * month uses its full display name and the whole string is uppercased.
 */
private fun formatDateHeader(day: Int, dayNumber: Int): String {
    val locale = Locale.getDefault()
    val date = AdventDateHelper.dateFor(day, dayNumber)
    val month = date.month.getDisplayName(TextStyle.FULL, locale)
    return "${date.dayOfMonth} $month".uppercase(locale)
}

/**
 * All shares, including gallery saves, log the same "Shared" event with the origin fixed to the
 * advent calendar.
 */
private fun logShare(day: AdventDay, type: String) {
    Analytics.logEvent(
        "Shared",
        mapOf(
            "Origin" to "Advent Calendar",
            "type" to type,
            "day" to day.day,
        ),
    )
}

/**
 * The order is Instagram Stories, WhatsApp and Messages, then Save and More. The first three are
 * added only when their app is found.
 */
private fun buildShareTargets(context: Context): List<ShareOption> {
    return buildList {
        if (context.isAppInstalled("com.instagram.android")) {
            add(
                ShareOption(
                    target = ShareTarget.InstagramStories,
                    label = context.getString(R.string.advent_share_instagram),
                    iconRes = R.drawable.ig,
                    enabled = true,
                )
            )
        }
        if (context.isAppInstalled("com.whatsapp")) {
            add(
                ShareOption(
                    target = ShareTarget.WhatsApp,
                    label = context.getString(R.string.advent_share_whatsapp),
                    iconRes = R.drawable.ic_wtsp,
                    enabled = true,
                )
            )
        }
        // This option appears only when ShareManager reports a default messages package.
        val messagesPackage = ShareManager.getDefaultMessagesPackage(context)
        if (messagesPackage != null) {
            // If looking up that package throws, the Messages option is left out and the rest of
            // the list is still built.
            runCatching {
                // The label and icon come from the installed messages app itself rather than from
                // app resources.
                val applicationInfo = context.packageManager.getApplicationInfo(messagesPackage, 0)
                add(
                    ShareOption(
                        target = ShareTarget.Messages,
                        label = context.packageManager.getApplicationLabel(applicationInfo).toString(),
                        iconRes = R.drawable.ic_share,
                        icon = context.packageManager.getApplicationIcon(applicationInfo),
                        enabled = true,
                    )
                )
            }
        }
        // Save and More are always added, last, and with enabled set to false, unlike the app
        // targets above.
        add(
            ShareOption(
                target = ShareTarget.Save,
                label = context.getString(R.string.advent_share_save),
                iconRes = R.drawable.ic_image,
                enabled = false,
            ),
        )
        add(
            ShareOption(
                target = ShareTarget.More,
                label = context.getString(R.string.advent_share_more),
                iconRes = R.drawable.ic_share,
                enabled = false,
            ),
        )
    }
}

/**
 * Both the cancel button and an outside dismissal call onDismiss; only the settings button calls
 * onConfirm.
 */
@Composable
private fun PermissionDeniedDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AppNeumorphicAlertDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.advent_permission_title),
        message = stringResource(R.string.advent_permission_message),
        confirmButton = stringResource(R.string.advent_permission_settings) to onConfirm,
        dismissButton = stringResource(R.string.advent_permission_cancel) to onDismiss,
    )
}
