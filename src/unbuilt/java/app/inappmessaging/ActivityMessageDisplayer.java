package app.inappmessaging;

import android.app.Activity;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

import di.i_2;

import qh.r_2;

/**
 * Adapts InAppMessageDisplayer to the display interface by binding one displayer to one Activity.
 */
public final class ActivityMessageDisplayer implements FirebaseInAppMessagingDisplay {
    public final InAppMessageDisplayer displayer;
    public final Activity activity;

    public ActivityMessageDisplayer(InAppMessageDisplayer displayer, Activity activity) {
        this.displayer = displayer;
        this.activity = activity;
    }

    /**
     * Every message is shown in the Activity captured at construction, not one passed at call
     * time.
     */
    @Override // com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
    public final void displayMessage(i_2 message, r_2 callbacks) {
        InAppMessageDisplayer.displayInActivity(this.displayer, this.activity, message, callbacks);
    }
}
