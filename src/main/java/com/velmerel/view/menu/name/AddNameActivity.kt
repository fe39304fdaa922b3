/*
 * Lets the user enter or change their name, starting from any stored name and raising the keyboard
 * shortly after the screen opens. Saving, whether from the save button or the keyboard's send
 * action, logs the name, stores it through MotivationProvider and closes the screen. Back and
 * close leave without saving.
 */
package com.velmerel.view.menu.name

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import app.screen.BaseActivity
import databinding.ActivityAddNameBinding
import vf.ActivityExtensions
import com.velmerel.managers.Analytics
import managers.MotivationProvider

class AddNameActivity : BaseActivity() {

    private val bindingLazy = lazy { ActivityAddNameBinding.inflate(layoutInflater) }

    private val binding by bindingLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        Analytics.logEvent("Add Name Screen Screen - Viewed")
        setupListeners()
        fillPrefilledName()

        // Posted on the main looper with a 200 ms delay, so focus and the keyboard request happen
        // after onCreate has returned.
        Handler(mainLooper).postDelayed({
            showKeyboardDelayed()
        }, 200)
    }

    private fun setupListeners() {
        with(binding) {
            onBackPressedDispatcher.addCallback {
                ActivityExtensions.playBackTransition(this@AddNameActivity)
                finishWithAnimation()
            }
            btnClose.setOnClickListener {
                ActivityExtensions.playCloseTransition(this@AddNameActivity)
                finishWithAnimation()
            }
            // The send key reuses the save button's click path so that logging and storing stay
            // identical. Returning true consumes the action, and other actions fall through to
            // default handling.
            editName.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    btnSave.performClick()
                    true
                } else {
                    false
                }
            }
            btnSave.setOnClickListener {
                // A null text becomes an empty string, so an empty name can still be saved.
                val name = editName.text?.toString().orEmpty()
                Analytics.logEventWithParam(
                    "Add Name Screen - Save Button Tapped",
                    "name" to name
                )
                MotivationProvider.saveUserName(name)
                finishWithAnimation()
            }
        }
    }

    private fun fillPrefilledName() {
        val existingName = MotivationProvider.getUserName()
        // A null or empty stored name leaves the field blank.
        if (!existingName.isNullOrEmpty()) {
            binding.editName.setText(MotivationProvider.getUserName())
        }
    }

    private fun showKeyboardDelayed() {
        with(binding) {
            editName.requestFocus()
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than forcing it.
            imm.showSoftInput(editName, InputMethodManager.SHOW_IMPLICIT)
        }
    }

}
