// Stand-in for Firebase In-App Messaging (firebase-inappmessaging / -display), which no registry
// here serves: the display contract the app's message displayer implements. No message is ever
// delivered here, since the in-app messaging service is absent.
package com.google.firebase.inappmessaging

import com.google.firebase.inappmessaging.model.InAppMessage

interface FirebaseInAppMessagingDisplay {
    fun displayMessage(inAppMessage: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks)
}

/** How a display reports impressions and clicks of a message back to the service. */
interface FirebaseInAppMessagingDisplayCallbacks
