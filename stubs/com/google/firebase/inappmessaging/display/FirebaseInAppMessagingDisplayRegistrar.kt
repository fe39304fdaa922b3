// Stand-in for Firebase In-App Messaging Display (firebase-inappmessaging-display), which no
// registry here serves: its component registrar. It registers no components, so no in-app message
// display is set up.
package com.google.firebase.inappmessaging.display

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar

class FirebaseInAppMessagingDisplayRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = emptyList()
}
