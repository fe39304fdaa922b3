/*
 * Reads a shared push's content from the launching intent, shows it on a Compose screen and sends
 * it through the system share sheet. The private getters read the current intent again on every
 * access. When onNewIntent swaps in a new intent with setIntent and then calls recreate, the
 * rebuilt screen therefore shows the new push. An opening is logged by trackOpened, either from
 * onCreate on first creation or from onNewIntent. A share is logged separately inside share, just
 * before the chooser starts. ShareEventScreen decodes its preview from the same URI that share
 * attaches as the stream.
 */
package com.velmerel.view.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import android.graphics.BitmapFactory
import com.velmerel.managers.Analytics
import com.velmerel.vocabulary.R
import home.ThemesTopBar
import sharing.TrackingParams
import theme.AppTheme

/**
 * A share event from a push (the day-3 share push): shows the push's title, message and preview
 * image, and hands them to the system share sheet. Extras: share_title, share_message (or body),
 * share_image_url (a content or android.resource URI), share_tracking_event and
 * share_tracking_params (a JSON object logged with the event when the screen opens), share_origin.
 */
class ShareEventActivity : ComponentActivity() {

    private val title: String get() = intent.getStringExtra(EXTRA_TITLE).orEmpty()
    /**
     * The body extra is used only when share_message is absent. A share_message sent as an empty
     * string stays empty and does not fall back to body.
     */
    private val message: String
        get() = intent.getStringExtra(EXTRA_MESSAGE) ?: intent.getStringExtra(EXTRA_BODY).orEmpty()
    /**
     * A missing or blank extra gives null, which means no preview and a text-only share. Any other
     * string is parsed as a URI as it stands.
     */
    private val imageUri: Uri? get() = intent.getStringExtra(EXTRA_IMAGE_URL)?.takeIf { it.isNotBlank() }?.let(Uri::parse)
    private val shareOrigin: String? get() = intent.getStringExtra(EXTRA_ORIGIN)

    /**
     * The content reads the getters, so whatever intent is current at composition decides what is
     * shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per opening, not again when the activity is recreated.
        if (savedInstanceState == null) trackOpened(intent)
        setContent {
            AppTheme {
                ShareEventScreen(
                    title = title,
                    message = message,
                    imageUri = imageUri,
                    onShare = ::share,
                    onClose = ::finish,
                )
            }
        }
    }

    /**
     * setIntent must run before recreate so that the rebuilt activity's getters read the new push.
     * The new opening is logged here. The recreated onCreate gets a non-null savedInstanceState,
     * so it does not log the opening a second time.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        trackOpened(intent)
        recreate()
    }

    /**
     * Nothing is logged unless the tracking event name is present and not blank. The parsed params
     * are sent with an Origin entry added after them, taken from the same intent.
     */
    private fun trackOpened(intent: Intent) {
        val event = intent.getStringExtra(EXTRA_TRACKING_EVENT)?.takeIf { it.isNotBlank() } ?: return
        val params = TrackingParams.parse(intent.getStringExtra(EXTRA_TRACKING_PARAMS))
        Analytics.logEvent(event, params + ("Origin" to intent.getStringExtra(EXTRA_ORIGIN)))
    }

    /** Sends the message, and the preview image when there is one, through the share sheet. */
    private fun share() {
        // imageUri parses the extra again on each access. One local value therefore drives the
        // MIME type, the stream and the analytics Image flag together.
        val uri = imageUri
        val send = Intent(Intent.ACTION_SEND).apply {
            if (uri != null) {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, uri)
                // This lets the app picked in the sheet read a content URI that it could not
                // otherwise open.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                type = "text/plain"
            }
            // EXTRA_TEXT is always set, even alongside an image. An empty message sends empty
            // text.
            if (title.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, message)
        }
        Analytics.logEvent("Share Event - Shared", mapOf("Origin" to shareOrigin, "Image" to (uri != null)))
        // An empty title passes null, so the chooser shows the system's default heading.
        startActivity(Intent.createChooser(send, title.ifEmpty { null }))
    }

    /**
     * These are the extra keys the push intent must use.
     */
    companion object {
        const val EXTRA_TITLE = "share_title"
        const val EXTRA_MESSAGE = "share_message"
        const val EXTRA_BODY = "body"
        const val EXTRA_IMAGE_URL = "share_image_url"
        const val EXTRA_TRACKING_EVENT = "share_tracking_event"
        const val EXTRA_TRACKING_PARAMS = "share_tracking_params"
        const val EXTRA_ORIGIN = "share_origin"
    }
}

@Composable
private fun ShareEventScreen(
    title: String,
    message: String,
    imageUri: Uri?,
    onShare: () -> Unit,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    // An image that can't be opened or decoded leaves the preview out.
    val preview = remember(imageUri) {
        // Keying remember on imageUri decodes the image again only when the URI changes, not on
        // every recomposition.
        imageUri?.let { uri ->
            runCatching {
                // A null stream from the resolver gives a null preview. use closes the stream
                // after decoding.
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }.getOrNull()
        }
    }
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        // The close action is onClose, which finishes the activity.
        ThemesTopBar(title = title, onNavigate = onClose, isClose = true)
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // With no decoded bitmap, no placeholder is drawn and the message moves up.
            if (preview != null) {
                Image(
                    bitmap = preview.asImageBitmap(),
                    contentDescription = title,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp),
                )
            }
            Text(text = message, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
            Button(onClick = onShare, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.share))
            }
        }
    }
}
