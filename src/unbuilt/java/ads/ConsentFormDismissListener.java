package ads;

import android.app.Activity;

/**
 * The Activity is captured because the dismiss callback supplies only the error.
 */
public final class ConsentFormDismissListener implements bg.b_2.a_2 {
    public final Activity activity;

    public ConsentFormDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override // bg.b_2.a_2
    public final void a(bg.e_2 error) {
        AdsConsentManager.onConsentShown(this.activity, error);
    }
}
