package com.velmerel.time

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

/**
 * A time picker dialog: it opens at the given hour and minute and hands the picked time back as a
 * fragment result under its request key ("hour", "minutes"), so the host tells apart which time
 * (say "start" or "end") was picked.
 */
class TimePickerFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val requestKey = args.getString(ARG_REQUEST_KEY).orEmpty()
        return TimePickerDialog(
            requireContext(),
            { _, hour, minutes -> setFragmentResult(requestKey, bundleOf("hour" to hour, "minutes" to minutes)) },
            args.getInt(ARG_HOUR),
            args.getInt(ARG_MINUTE),
            DateFormat.is24HourFormat(requireContext()),
        )
    }

    companion object {
        private const val ARG_REQUEST_KEY = "request_key"
        private const val ARG_HOUR = "hour"
        private const val ARG_MINUTE = "minute"

        fun newInstance(requestKey: String, hourOfDay: Int, minute: Int): TimePickerFragment =
            TimePickerFragment().apply {
                arguments = bundleOf(ARG_REQUEST_KEY to requestKey, ARG_HOUR to hourOfDay, ARG_MINUTE to minute)
            }
    }
}
