/*
 * Shows a progress dialog while a theme's assets download, then reports back to the caller through
 * a fragment result. newInstance packs the theme into the arguments. onCreate reads it back and,
 * once the fragment is started, collects the download flow. Each emitted value updates the bar and
 * the percent label. When the flow ends, normally or with an error, the result
 * "theme-assets-download" carrying the same theme is set and the dialog dismisses itself.
 */
package com.velmerel.background

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.velmerel.model.Theme
import com.velmerel.vocabulary.R
import kf.ThemeAssets
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import ze.LoadingDialogBinding

class BackgroundProgressFragment : DialogFragment() {

    /**
     * Created in onCreateDialog and cleared in onDestroyView, so progress that arrives while no
     * view exists is dropped.
     */
    private var binding: LoadingDialogBinding? = null

    companion object {

        /**
         * This is the only place the theme argument is set, and onCreate throws if that argument
         * is missing.
         */
        fun newInstance(
            theme: Theme
        ) = BackgroundProgressFragment().apply {
            arguments = bundleOf(
                "theme" to theme
            )
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(requireContext(), R.style.DialogStyleLoading).apply {
            binding = LoadingDialogBinding.inflate(layoutInflater)
            setContentView(binding!!.root)
            setCanceledOnTouchOutside(false)
            binding!!.progressBar.isIndeterminate = false
            binding!!.percentText.text = "0%"
        }
    }

    private fun updateProgress(progress: Long) {
        binding?.let {
            it.progressBar.isIndeterminate = false
            // A value of 42 shows "42%" and sets the bar to 42.
            it.percentText.text = "$progress%"
            it.progressBar.progress = progress.toInt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 and later use the typed getSerializable overload, while earlier versions cast
        // and fall back to null, which the !! turns into an exception.
        val theme = requireArguments().run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSerializable("theme", Theme::class.java)
            } else {
                getSerializable("theme") as? Theme
            }
        }!!
        lifecycleScope.launch {
            // whenStarted suspends the collection whenever the fragment drops below STARTED and
            // resumes it afterwards.
            whenStarted {
                ThemeAssets.download(theme)
                    .map {
                        updateProgress(it)
                    }
                    .onCompletion { cause ->
                        // A finished download hands the theme back the same way, its video now
                        // on the device.
                        if (cause == null) {
                            setFragmentResult(
                                "theme-assets-download",
                                bundleOf(
                                    "theme" to theme
                                )
                            )
                            dismiss()
                        }
                    }
                    .catch {
                        // An error reaches onCompletion with a non-null cause, which skips that
                        // block, so only this block reports the failure, with the same key and
                        // bundle as a success.
                        setFragmentResult(
                            "theme-assets-download",
                            bundleOf(
                                "theme" to theme
                            )
                        )
                        dismiss()
                    }
                    .collect()
            }
        }
    }
}
