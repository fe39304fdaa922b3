/*
 * Implements the Firebase In-App Messaging display hook for one Activity. It forwards each message
 * and its callbacks, together with the captured displayer and Activity, to
 * InAppMessageDisplayer.displayInActivity.
 */
package app.inappmessaging;

import android.app.Activity;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

import com.google.firebase.inappmessaging.model.InAppMessage;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;

public final class ActivityMessageDisplayer implements FirebaseInAppMessagingDisplay {
    public final InAppMessageDisplayer displayer;
    /**
     * Fixed at construction, so every message this instance receives is routed with this same
     * Activity, and the listener keeps it referenced for as long as the listener lives.
     */
    public final Activity activity;

    public ActivityMessageDisplayer(InAppMessageDisplayer displayer, Activity activity) {
        this.displayer = displayer;
        this.activity = activity;
    }

    @Override // com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
    public final void displayMessage(InAppMessage message, FirebaseInAppMessagingDisplayCallbacks callbacks) {
        InAppMessageDisplayer.displayInActivity(this.displayer, this.activity, message, callbacks);
    }
}
