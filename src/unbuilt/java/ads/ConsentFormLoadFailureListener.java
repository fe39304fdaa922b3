package ads;

/**
 * Forwards the form load error unchanged; this class holds no state.
 */
public final class ConsentFormLoadFailureListener implements bg.f_2.a_2 {
    @Override // bg.f_2.a_2
    public final void onConsentFormLoadFailure(bg.e_2 error) {
        AdsConsentManager.onConsentLoadError(error);
    }
}
