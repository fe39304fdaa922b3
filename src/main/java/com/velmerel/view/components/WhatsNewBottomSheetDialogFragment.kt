/*
 * Shows a "what's new" bottom sheet described by a parcelable WhatsNewConfig. newInstance stores
 * the config in the arguments, and onCreate reads it back before onCreateView hands it to
 * WhatsNewBottomSheet. Dismissing posts a result keyed by the config's type, hide closes without
 * one, and show does nothing for premium users.
 */
package com.velmerel.view.components

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.PremiumManager
import kotlin.properties.Delegates

class WhatsNewBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(config: WhatsNewConfig): WhatsNewBottomSheetDialogFragment =
            WhatsNewBottomSheetDialogFragment().apply {
                arguments = bundleOf("config" to config)
            }
    }

    /**
     * notNull throws if this is read before onCreate assigns it.
     */
    private var config: WhatsNewConfig by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 added a typed getParcelable, and older levels use the deprecated form with a safe
        // cast. The !! throws if the arguments lack a "config" of this type.
        this.config = if (Build.VERSION.SDK_INT >= 33) {
            requireArguments().getParcelable("config", WhatsNewConfig::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable<Parcelable>("config") as? WhatsNewConfig
        }!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                WhatsNewBottomSheet(
                    config = config,
                    onDismiss = {
                        setFragmentResult(config.type.name, Bundle.EMPTY)
                        dismiss()
                    },
                    hide = {
                        dismiss()
                    }
                )
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Premium users never see this sheet
        if (!PremiumManager.isPremium()) {
            // For premium users no transaction is made, so the sheet is never added.
            super.show(manager, tag)
        }
    }
}
