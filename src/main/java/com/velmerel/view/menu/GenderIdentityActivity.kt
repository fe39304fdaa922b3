package com.velmerel.view.menu

import adapters.ChipsAdapter
import android.os.Bundle
import androidx.activity.addCallback
import app.screen.BaseActivity
import app.screen.closeScreen
import com.velmerel.vocabulary.R
import vf.prepareBackExit
import vf.prepareCloseExit
import databinding.GenderIdentityBinding
import com.velmerel.managers.Analytics
import app.profile.GenderPrefs

/**
 * Lets the user choose one of three gender chips or "prefer not to say". Each choice is logged and
 * stored in GenderPrefs. The chips are always rebuilt from the stored value, so GenderPrefs holds
 * the only selection state. A chip tap keeps the screen open, while "prefer not to say" stores its
 * value and closes.
 */
class GenderIdentityActivity : BaseActivity() {

    private lateinit var binding: GenderIdentityBinding
    /**
     * Must be created before the first updateChips call, so setupChips builds it before calling
     * that method.
     */
    private lateinit var chipsAdapter: ChipsAdapter
    private val genderList = arrayListOf<Any>()

    /**
     * The stored value matches none of the chip checks in updateChips, so after this all three
     * chips are unselected.
     */
    private fun selectNoGender() {
        Analytics.logEventWithParam("Gender Touched", "Gender" to "prefer not to say")
        GenderPrefs.setGender("prefer not to say")
        GenderPrefs.setGenderSelected(true)
        updateChips()
        closeScreen()
    }

    private fun genderClicked(position: Int) {
        // Positions follow the label order in updateChips. Any position other than 0 or 1 maps to
        // "others", for example position 2.
        val gender = when (position) {
            0 -> "male"
            1 -> "female"
            else -> "others"
        }
        Analytics.logEventWithParam("Gender Touched", "Gender" to gender)
        GenderPrefs.setGender(gender)
        GenderPrefs.setGenderSelected(true)
        updateChips()
    }

    private fun setupChips() {
        binding.recyclerChips.apply {
            isNestedScrollingEnabled = false
            chipsAdapter = ChipsAdapter { position ->
                genderClicked(position)
            }
            adapter = chipsAdapter
        }
        updateChips()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GenderIdentityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Analytics.logEvent("Gender Identity View")

        setupListeners()
        setupChips()
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            prepareBackExit()
            closeScreen()
        }
        binding.buttonBack.setOnClickListener {
            prepareCloseExit()
            closeScreen()
        }
        binding.buttonPreferNotToSay.setOnClickListener {
            selectNoGender()
        }
    }

    /**
     * Each pair is a chip label and its selected flag. A stored "female" gives Male false, Female
     * true and Others false, and an unknown or unset value leaves all three false.
     */
    private fun updateChips() {
        val gender = GenderPrefs.getGender()
        val pairs = listOf(
            getString(R.string.male) to (gender == "male"),
            getString(R.string.female) to (gender == "female"),
            getString(R.string.others) to (gender == "others")
        )
        chipsAdapter.submitList(GenderPrefs.toChipItems(pairs))
    }
}
