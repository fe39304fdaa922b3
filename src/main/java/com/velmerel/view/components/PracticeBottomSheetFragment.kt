/*
 * Shows a practice-mode picker as a Compose ModalBottomSheet inside a BottomSheetDialogFragment
 * and reports the outcome under the fragment result key PRACTICE_BOTTOM_SHEET. Tapping a mode
 * posts a bundle that maps practice_type to the chosen PracticeType. Closing the sheet posts an
 * empty bundle. Callers read the mode back with parsePracticeType, which turns the empty bundle
 * into a failed Result. The closedByUser flag is shared by the tap path, the close path and
 * onDismiss, so a dismissal that already posted a result through the sheet's handlers is not
 * reported again by onDismiss.
 */
package com.velmerel.view.components

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.velmerel.vocabulary.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ContentManager
import com.velmerel.view.practice.PracticeActivity.PracticeType
import theme.AppTheme
import androidx.compose.material3.BottomSheetDefaults
import ui.SheetButton

class PracticeBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = PracticeBottomSheetFragment()

        /**
         * Reads back the mode posted by onPracticeTapped. A missing or wrongly typed practice_type
         * entry leaves type null, and the !! then throws inside runCatching, which becomes
         * Result.failure; an empty close bundle always ends up here.
         */
        fun parsePracticeType(bundle: Bundle): Result<PracticeType> = runCatching {
            // API 33 added the class-checked getSerializable overload. Older levels use the
            // deprecated untyped call with a safe cast, so both branches give null for a missing
            // entry.
            val type = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable("practice_type", PracticeType::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("practice_type") as? PracticeType
            }
            type!!
        }
    }

    /**
     * Set by onClosed and onPracticeTapped before they call dismiss, so onDismiss, which runs as
     * part of that dismissal, does not post a second result.
     */
    private var closedByUser = false

    /**
     * Handles dismissals that bypass onClosed and onPracticeTapped, so the listener still receives
     * the same empty bundle as a user close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!closedByUser) setFragmentResult("PRACTICE_BOTTOM_SHEET", Bundle.EMPTY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SheetContent()
        }
    }

    @Composable
    private fun SheetContent() {
        AppTheme {
            SheetBody()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SheetBody() {
        // Skipping the partially expanded state makes the sheet open straight to full height.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // Exactly one own mix puts that category's name in the title; zero or several fall back to
        // the default string. For example, ids [7] show category 7's name, while [] or [3, 9] show
        // the default.
        val ownMixIds = CategoryManager.getOwnMixIds()
        val hardestCatName = if (ownMixIds.size == 1) ContentManager.getCategoryName(ownMixIds[0])
        else getString(R.string.practice_default_category)

        // A dismiss request from the Compose sheet goes through onClosed, which posts the empty
        // result and dismisses the hosting fragment.
        ModalBottomSheet(
            onDismissRequest = { onClosed() },
            sheetState = sheetState,
            containerColor = AppTheme.colors.secondarySystemBackground,
            dragHandle = { BottomSheetDefaults.DragHandle() },
            content = { ModalSheetContent(hardestCatName) },
        )
    }

    private fun onClosed() {
        AnalyticsManager.trackEvent("Bottom Sheet - Closed", mapOf("type" to "Practice"))

        // The flag must be set before dismiss so that onDismiss skips its own empty result.
        closedByUser = true
        setFragmentResult("PRACTICE_BOTTOM_SHEET", Bundle.EMPTY)
        dismiss()
    }

    @Composable
    private fun ModalSheetContent(hardestCatName: String) {
        // Keyed on Unit, so the view event is tracked once when this content enters composition,
        // not on every recomposition.
        LaunchedEffect(Unit) {
            AnalyticsManager.trackEvent("Bottom Sheet - Viewed", mapOf("type" to "Practice"))
        }

        Column(
            modifier = Modifier
                .background(AppTheme.colors.sheetBackground, AppTheme.shapes.bottomSheet)
                .padding(horizontal = 24.dp, vertical = 24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.practice_sheet_image),
                contentDescription = null,
                modifier = Modifier.height(140.dp),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The newline puts the category name on its own line under the title.
            Text(
                text = stringResource(R.string.practice_sheet_title) + "\n" + hardestCatName,
                color = AppTheme.colors.primaryText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title,
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.practice_sheet_subtitle),
                color = AppTheme.colors.primaryText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body,
            )
            Spacer(modifier = Modifier.height(24.dp))
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SheetButton(
                    text = stringResource(R.string.practice_quick),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // All three buttons use the practice_type key that parsePracticeType reads;
                    // any other key would make parsing fail.
                    onPracticeTapped("practice_type", PracticeType.Quick)
                }
                SheetButton(
                    text = stringResource(R.string.practice_regular),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    onPracticeTapped("practice_type", PracticeType.Regular)
                }
                SheetButton(
                    text = stringResource(R.string.practice_expert),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    onPracticeTapped("practice_type", PracticeType.Expert)
                }
                // This spacer sits inside the spaced column, so the gap below the last button is
                // the 8 dp arrangement spacing plus this 24 dp.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

    private fun onPracticeTapped(key: String, type: PracticeType) {
        // The order is flag, then result, then dismiss. onDismiss runs during dismissal, and
        // without the flag it would post an empty bundle under the same key right after the chosen
        // mode.
        closedByUser = true
        setFragmentResult("PRACTICE_BOTTOM_SHEET", bundleOf(key to type))
        dismiss()
    }
}
