/*
 * A title with a row of seven selectable day labels. Selection state lives only in each TextView's
 * isSelected flag, and values reads and writes it in order. Taps report the day's index through
 * onDaySelected without changing the selection. Labels start at the first weekday of
 * calendarLocale's calendar and are rebuilt whenever the locale is set. Listeners, labels and the
 * optional stacked layout are set up only when attrs is non-null.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import com.velmerel.vocabulary.R
import java.util.Calendar
import java.util.Locale
import databinding.TitleWeekdaysRowBinding
import utils.formatted

class TitleWeekdaysRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = TitleWeekdaysRowBinding.inflate(LayoutInflater.from(context), this)
    private var firstDayOfWeek: Int = 0

    /**
     * Returns seven booleans in display order. A list of any other size is ignored without error.
     */
    var values: List<Boolean>
        get() = dayViews.map { it.isSelected }.toList()
        set(value) {
            if (value.size != 7) return
            dayViews.forEachIndexed { index, view ->
                view.isSelected = value[index]
            }
        }

    var calendarLocale: Locale = Locale.getDefault()
        set(value) {
            field = value
            updateDayLabels()
        }

    /**
     * A label's position in this list is the index passed to onDaySelected and used by values.
     */
    private val dayViews: List<TextView> by lazy {
        listOf(
            binding.txtDay1, binding.txtDay2, binding.txtDay3,
            binding.txtDay4, binding.txtDay5, binding.txtDay6, binding.txtDay7
        )
    }

    /**
     * Read at click time, so replacing it after construction still takes effect.
     */
    var onDaySelected: (Int) -> Unit = {}

    init {
        applyAttributes(attrs, defStyleAttr, defStyleRes)
    }

    // Places the day row below the title instead of beside it and widens the day spacing
    private fun applyPaddedLayout() {
        val set = ConstraintSet()
        set.clone(this)

        set.clear(R.id.title, ConstraintSet.END)
        set.clear(R.id.title, ConstraintSet.BOTTOM)
        set.clear(com.velmerel.vocabulary.R.id.txtDay1, ConstraintSet.START)
        set.clear(com.velmerel.vocabulary.R.id.txtDay1, ConstraintSet.TOP)

        set.connect(
            R.id.title,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID, ConstraintSet.END
        )

        set.connect(
            R.id.title, ConstraintSet.BOTTOM,
            com.velmerel.vocabulary.R.id.txtDay1, ConstraintSet.TOP,
        )

        set.setVerticalBias(R.id.title, 0f)

        set.connect(
            com.velmerel.vocabulary.R.id.txtDay1,
            ConstraintSet.TOP,
            R.id.title,
            ConstraintSet.BOTTOM,
        )
        set.connect(
            com.velmerel.vocabulary.R.id.txtDay1,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID, ConstraintSet.START,
        )

        // Margins are adjusted only after applyTo, because applying the set writes the cloned
        // margins back into each child's layout params.
        set.applyTo(this)

        binding.txtDay1.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).also {
                it.setMargins(
                    it.leftMargin,
                    resources.getDimensionPixelOffset(com.velmerel.vocabulary.R.dimen.default_padding),
                    it.rightMargin,
                    it.bottomMargin
                )
            }
        }

        // Every child except the title gets its left and right margins doubled, day labels
        // included. txtDay1 keeps the top margin set just above.
        children.filter { it != binding.title }.forEach {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also {
                it.rightMargin = it.rightMargin * 2
                it.leftMargin = it.leftMargin * 2
            }
        }
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                com.velmerel.vocabulary.R.styleable.TitleWeekdaysRowView,
                defStyleAttr,
                defStyleRes
            )

            firstDayOfWeek = typedArray.getInt(
                5,
                Calendar.SUNDAY
            )

            binding.title.text = typedArray.getString(3)

            val cornerStyle = typedArray.getInt(
                0,
                0
            )

            // This is the only place listeners and labels are set up. A view built without attrs
            // has neither until calendarLocale is assigned, which rebuilds the labels but attaches
            // no listeners.
            attachDayClickListeners()
            updateDayLabels()

            typedArray.recycle()

            // Runs after recycle because it only needs the already read cornerStyle.
            if (cornerStyle == 1) { applyPaddedLayout() }
        }
    }

    private fun attachDayClickListeners() {
        dayViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                onDaySelected(index)
            }
        }
    }

    private fun updateDayLabels() {
        val calendar = Calendar.getInstance(calendarLocale)
        dayViews.forEachIndexed { index, view ->
            calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek + index
            // Only the first character of the formatted day name is kept, uppercased. An empty
            // result gives a null text, which leaves the label blank.
            val dayName = calendar.time.formatted("EE").firstOrNull()
            view.text = dayName?.toString()?.uppercase()
        }
    }
}
