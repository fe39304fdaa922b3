/*
 * Shows a server-supplied Popup as a Compose bottom sheet, passing its title, subtitle, CTA text
 * and image URL to the shared BottomSheet composable. Every user action is logged to Analytics
 * with the popup title as "type" and "Remote popup" as "Origin". Confirming posts an empty
 * fragment result under "REMOTE_BOTTOM_SHEET" and then dismisses, so the host must listen for that
 * key to react. Closing only logs and dismisses.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import bottomsheet.BottomSheet
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.Analytics
import com.velmerel.model.Popup
import serialization.appJson

/**
 * The popup travels in the arguments, so the sheet that the system makes again (after a rotation
 * or a restored process) shows the same one. Everything shown and logged is read from it when the
 * content composes.
 */
class RemoteBottomSheetFragment() : BottomSheetDialogFragment() {

    constructor(remotePopup: Popup) : this() {
        arguments = bundleOf("popup" to appJson().encodeToString(Popup.serializer(), remotePopup))
    }

    private val remotePopup: Popup by lazy {
        appJson().decodeFromString(Popup.serializer(), requireArguments().getString("popup").orEmpty())
    }

    companion object Factory {
        fun create(popup: Popup): RemoteBottomSheetFragment {
            return RemoteBottomSheetFragment(popup)
        }
    }

    @OptIn(ExperimentalGlideComposeApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                val t = remotePopup.title
                val s = remotePopup.subtitle
                // Pairs the CTA label with the confirm action. The result is set before dismiss()
                // so that it is posted while this fragment still belongs to its FragmentManager.
                // The empty bundle means the key alone carries the signal.
                val cta = Pair(remotePopup.ctaText, {
                    Analytics.logEvent(Analytics.Events.shared.confirm(), mapOf("type" to remotePopup.title, "Origin" to "Remote popup"))
                    setFragmentResult("REMOTE_BOTTOM_SHEET", bundleOf())
                    dismiss()
                })

                // onCta only logs the cta event, while the confirm event, the result and the
                // dismissal come from the lambda in cta. onClose logs close and dismisses without
                // posting a result, so the host gets nothing when the sheet is closed.
                BottomSheet(
                    illustration = {
                        if (remotePopup.isLottie) {

                            // When isLottie is true, the URL is loaded as a Lottie composition.
                            // Until loading finishes, composition is null and LottieAnimation
                            // draws nothing.
                            val composition by rememberLottieComposition(
                                LottieCompositionSpec.Url(remotePopup.imageUrl)
                            )

                            // IterateForever loops the animation for as long as the sheet is
                            // shown, at a fixed 300dp.
                            val progress by animateLottieCompositionAsState(
                                composition = composition,
                                iterations = LottieConstants.IterateForever,
                            )

                            LottieAnimation(
                                composition = composition,
                                progress = { progress },
                                modifier = Modifier.size(300.dp)
                            )

                        } else {
                            // When isLottie is false, the same URL is loaded as a still image
                            // through Glide at 140dp.
                            GlideImage(
                                remotePopup.imageUrl,
                                "",
                                Modifier.size(140.dp)
                            )
                        }
                    },
                    title = t,
                    subtitle = s,
                    cta = cta,
                    onCta = {
                        Analytics.logEvent(Analytics.Events.shared.cta(), mapOf("type" to remotePopup.title, "Origin" to "Remote popup"))
                    },
                    onClose = {
                        Analytics.logEvent(Analytics.Events.shared.close(), mapOf("type" to remotePopup.title, "Origin" to "Remote popup"))
                        dismiss()
                    }
                )

            }
        }
    }


}
