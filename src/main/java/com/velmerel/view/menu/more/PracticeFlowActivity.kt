/*
 * Drives a three-step practice flow locked to portrait: a configuration bottom sheet, then
 * PracticeActivity launched for a result, then a congratulations sheet. The private step field
 * records where the flow is. It is saved in the instance state under "current", so a recreated
 * activity can resume: it reshows the configuration sheet, waits for the practice result, or
 * closes if the congratulations stage was reached. Fragment result listeners keyed by the sheet
 * tags carry each sheet's outcome back. A parse failure or a non-OK practice result finishes the
 * activity.
 */
package com.velmerel.view.menu.more

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.velmerel.managers.DialogsManager
import com.velmerel.view.components.PracticeBottomSheetFragment
import com.velmerel.view.components.PracticeFinishedBottomSheetFragment
import com.velmerel.view.practice.PracticeActivity
import app.screen.BaseActivity
import util.launchFrom

class PracticeFlowActivity : BaseActivity() {
    private enum class Step { Configuration, Practice, Congratulations }

    private var step: Step = Step.Configuration

    /**
     * Registered as a field initializer so it exists before the activity starts. RESULT_OK moves
     * on to the congratulations sheet, and any other result code ends the flow.
     */
    private val practiceLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res: ActivityResult ->
        if (res.resultCode == RESULT_OK) showFinishedSheet() else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // A missing bundle and an out-of-range ordinal both fall back to Configuration; for
        // example, a saved 5 gives null from getOrNull.
        val restoredStep = savedInstanceState?.getInt("current")
            ?.let { ordinal -> Step.entries.getOrNull(ordinal) }
            ?: Step.Configuration

        step = restoredStep

        when (step) {
            Step.Configuration -> showPracticeSheet()
            // Nothing is shown here, because the registered launcher callback delivers the pending
            // practice result and advances the flow.
            Step.Practice -> Unit
            Step.Congratulations -> {
                DialogsManager.onDismissPopup()
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current", step.ordinal)
    }

    private fun showPracticeSheet() {
        val fm = supportFragmentManager
        fm.setFragmentResultListener("PRACTICE_BOTTOM_SHEET", this) { _, bundle ->
            PracticeBottomSheetFragment.parsePracticeType(bundle)
                .onFailure { finish() }
                .onSuccess { practiceType ->
                    step = Step.Practice
                    val intent = Intent(this, PracticeActivity::class.java).apply {
                        addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        putExtra("practice_type", practiceType)
                    }
                    practiceLauncher.launchFrom(this, intent)
                }
        }
        // The listener is registered on every call, but the sheet is shown only when none with
        // this tag survives in the fragment manager, which avoids a duplicate sheet after
        // recreation.
        if (fm.findFragmentByTag("PRACTICE_BOTTOM_SHEET") == null) {
            PracticeBottomSheetFragment.newInstance().show(fm, "PRACTICE_BOTTOM_SHEET")
        }
    }

    private fun showFinishedSheet() {
        step = Step.Congratulations
        val fm = supportFragmentManager
        fm.setFragmentResultListener("PRACTICE_FINISHED_BOTTOM_SHEET", this) { _, _ -> finish() }
        PracticeFinishedBottomSheetFragment.newInstance().show(fm, "PRACTICE_FINISHED_BOTTOM_SHEET")
    }
}
