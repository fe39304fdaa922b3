/*
 * Onboarding step that collects the user's name. A text watcher enables Continue once the name is
 * longer than two characters. Saving logs the name, stores it in MotivationProvider.userName and
 * opens the gender step, while skipping logs a separate event and goes to the same step. Focus,
 * the Done key and keyboard visibility all move the content between top and bottom gravity, so the
 * field stays visible while typing. Two seconds after creation, the field requests focus and asks
 * for the soft keyboard.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.velmerel.utils.fadeIn
import com.velmerel.utils.fadeInWithAlpha
import com.velmerel.managers.Analytics
import managers.MotivationProvider
import app.screen.BaseActivity
import vf.ActivityExtensions
import ze.NameBinding

class OnBoardingNameActivity : BaseActivity() {

    private val binding by lazy { NameBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        configureAllStates()
        scheduleMotivationalNotification()
        Analytics.trackEvent("Onboarding - User Name")
        setupListeners()
        initBinding()
        animateViews()
    }

    /**
     * Both save and skip end here; finishing keeps the name screen off the back stack.
     */
    private fun navigateToGender() {
        val intent = Intent(
            this,
            OnBoardingGenderActivity::class.java
        )
        startActivity(intent)
        startActivityTransition()
        finish()
    }

    private fun initBinding() {
        // Only forces the lazy binding to initialize
        binding
    }

    private fun setupListeners() {
        binding.editUserName.addTextChangedListener(NameTextWatcher(binding = binding))
        binding.editUserName.setOnFocusChangeListener(::onNameFocusChanged)
        binding.btnContinue.setOnClickListener(::onNameSaved)
        binding.txtNotSay.setOnClickListener(::onNameSkipped)
        binding.editUserName.setOnEditorActionListener(::onNameEditorAction)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            onWindowInsetsChanged(view, windowInsets)
        }

        onBackPressedDispatcher.addCallback {
            ActivityExtensions.applyBackTransition(this@OnBoardingNameActivity)
            finish()
        }
    }

    private fun onNameFocusChanged(view: View, hasFocus: Boolean) {
        binding.layoutContent.gravity = if (hasFocus) Gravity.TOP else Gravity.BOTTOM
    }

    private fun onNameSaved(view: View) {
        Analytics.trackEventWithProperty(
            "Onboarding - User Name Saved",
            "name" to binding.editUserName.text.toString()
        )
        // Only the save path writes userName; skipping leaves whatever value it already held.
        MotivationProvider.userName = binding.editUserName.text.toString()
        navigateToGender()
    }

    private fun onNameSkipped(view: View) {
        Analytics.trackEvent("Onboarding - User Name Skipped")
        navigateToGender()
    }

    private fun onNameEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            binding.editUserName.clearFocus()
            binding.layoutContent.gravity = Gravity.BOTTOM
        }
        // Returning false lets the editor still run its default Done handling, such as closing the
        // keyboard.
        return false
    }

    /**
     * When the keyboard hides, clearing focus also fires onNameFocusChanged, which sets BOTTOM as
     * well. The insets are returned unconsumed so other listeners still receive them.
     */
    private fun onWindowInsetsChanged(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        if (windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
            binding.layoutContent.gravity = Gravity.TOP
        } else {
            binding.editUserName.clearFocus()
            binding.layoutContent.gravity = Gravity.BOTTOM
        }
        return windowInsets
    }

    /**
     * SHOW_IMPLICIT is a request the system may decline. Focus is taken first because the keyboard
     * attaches to the focused view.
     */
    fun showKeyboard() {
        binding.editUserName.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(
            binding.editUserName,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        scheduleMotivationalNotification()
    }

    fun animateViews() {
        binding.txtTitle.fadeIn(
            durationMillis = 800,
            delayMillis = 500
        )
        binding.editUserName.fadeIn(
            durationMillis = 600,
            delayMillis = 1400
        )
        binding.txtNotSay.fadeIn(
            durationMillis = 600,
            delayMillis = 2000
        )
        binding.btnContinue.fadeInWithAlpha(
            alpha = 0.7f,
            durationMillis = 600,
            delayMillis = 2000
        )
        // The 2000 ms delay matches the moment the field's fade ends and the last fade-ins begin,
        // so the keyboard opens after the title and field have appeared.
        Handler(mainLooper).postDelayed({ showKeyboard() }, 2000)
    }

    /**
     * This is a nested class, not an inner one, so it reaches the button only through the binding
     * it is given.
     */
    class NameTextWatcher(
        private val binding: NameBinding
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Example: "Al" leaves the button disabled at 0.7 alpha, while "Ali" enables it at
            // full alpha. Deleting back to two characters disables it again.
            if(s.toString().length > 2){
                binding.btnContinue.isEnabled = true
                binding.btnContinue.alpha = 1f
            } else {
                binding.btnContinue.isEnabled = false
                binding.btnContinue.alpha = 0.7f
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
