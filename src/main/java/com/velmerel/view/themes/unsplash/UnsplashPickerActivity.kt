/*
 * An activity reads from its launch intent whether several photos may be picked and passes that
 * flag to a Compose screen. The screen holds the typed query, the last search results and the
 * photos picked so far. A search replaces the results and clears the picks. In single mode a
 * tapped row ends the screen with that one photo. In multiple mode taps toggle picks, and the Done
 * button ends the screen with them. Both paths go through finishWithPhotos.
 */
package com.velmerel.view.themes.unsplash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.PrimaryButton
import app.theme.SecondaryButton
import com.unsplash.pickerandroid.photopicker.UnsplashPhotoPicker
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.velmerel.vocabulary.R
import home.ThemeListRow
import home.ThemesMessage
import home.ThemesTopBar
import theme.AppTheme

/**
 * Searches Unsplash for photos and returns the picked ones in the result's "EXTRA_PHOTOS" list
 * (one, or several when opened for multiple selection). Closing without a pick cancels.
 */
class UnsplashPickerActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as false, so an intent not built by newIntent opens in
        // single-selection mode.
        val isMultipleSelection = intent.getBooleanExtra(EXTRA_IS_MULTIPLE, false)
        setContent {
            AppTheme {
                UnsplashPickerScreen(
                    isMultipleSelection = isMultipleSelection,
                    onClose = { finish() },
                    onPicked = ::finishWithPhotos,
                )
            }
        }
    }

    private fun finishWithPhotos(photos: List<UnsplashPhoto>) {
        // The extra takes an ArrayList, so the list is copied into one, keeping the order in which
        // the photos were picked.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_PHOTOS, ArrayList(photos)))
        finish()
    }

    companion object {
        const val EXTRA_PHOTOS = "EXTRA_PHOTOS"
        private const val EXTRA_IS_MULTIPLE = "EXTRA_IS_MULTIPLE"

        fun newIntent(context: Context, isMultipleSelection: Boolean): Intent =
            Intent(context, UnsplashPickerActivity::class.java).putExtra(EXTRA_IS_MULTIPLE, isMultipleSelection)

        /**
         * Builds exactly what newIntent builds; either name gives the same intent.
         */
        fun createIntent(context: Context, isMultipleSelection: Boolean): Intent =
            newIntent(context, isMultipleSelection)
    }
}

@Composable
private fun UnsplashPickerScreen(
    isMultipleSelection: Boolean,
    onClose: () -> Unit,
    onPicked: (List<UnsplashPhoto>) -> Unit,
) {
    var query by remember { mutableStateOf("") }
    // Null means no search has run yet and an empty list means the last search found nothing; the
    // list below shows a different message for each case.
    var results by remember { mutableStateOf<List<UnsplashPhoto>?>(null) }
    var picked by remember { mutableStateOf(emptyList<UnsplashPhoto>()) }
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        ThemesTopBar(stringResource(R.string.unsplash_title), onClose, isClose = true)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                label = { Text(stringResource(R.string.unsplash_search_hint)) },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            // The button is disabled while the query is blank. The query is trimmed before
            // searching, and the picks are cleared because they belonged to the results being
            // replaced.
            SecondaryButton(
                text = stringResource(R.string.unsplash_search),
                enabled = query.isNotBlank(),
                onClick = {
                    results = UnsplashPhotoPicker.searchPhotos(query.trim())
                    picked = emptyList()
                },
            )
        }
        if (isMultipleSelection) {
            // This button appears only in multiple mode. Its label carries the number picked (e.g.
            // 3 after three rows are ticked), and it stays disabled until at least one photo is
            // picked.
            PrimaryButton(
                text = stringResource(R.string.unsplash_done, picked.size),
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                enabled = picked.isNotEmpty(),
                onClick = { onPicked(picked) },
            )
        }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The state is read once into a local so that the null and empty checks below
            // smart-cast one stable value.
            val found = results
            when {
                found == null -> item { ThemesMessage(stringResource(R.string.unsplash_prompt)) }
                found.isEmpty() -> item { ThemesMessage(stringResource(R.string.unsplash_none, query.trim())) }
                else -> items(found, key = { it.id }) { photo ->
                    val isPicked = photo in picked
                    // Rows are keyed by photo id, and the detail line shows the small image
                    // address, or the regular one when there is no small one.
                    ThemeListRow(
                        title = photo.id,
                        detail = photo.urls.small ?: photo.urls.regular,
                        selected = isPicked,
                        onClick = {
                            if (isMultipleSelection) {
                                // Toggles membership: a picked photo is removed, otherwise it is
                                // appended, so the Done list keeps the order of tapping.
                                picked = if (isPicked) picked - photo else picked + photo
                            } else {
                                // Single mode returns at once with a one-photo list, the same
                                // shape that multiple mode hands over.
                                onPicked(listOf(photo))
                            }
                        },
                    ) {
                        if (isMultipleSelection) {
                            // The checkbox ignores the value it is handed and applies the same
                            // toggle as tapping the row, using isPicked from this composition.
                            Checkbox(checked = isPicked, onCheckedChange = {
                                picked = if (isPicked) picked - photo else picked + photo
                            })
                        }
                    }
                }
            }
        }
    }
}
