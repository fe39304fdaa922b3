package ads;

/**
 * Forwards the update error unchanged; this class holds no state.
 */
public final class ConsentUpdateFailureListener implements bg.c_2.a_2 {
    @Override // bg.c_2.a_2
    public final void onConsentInfoUpdateFailure(bg.e_2 error) {
        AdsConsentManager.onConsentInfoError(error);
    }
}
