package installations;

import com.google.firebase.installations.FirebaseInstallations;

/**
 * This has the same shape as InstallationsFlagTask but calls FirebaseInstallations.c with the stored flag.
 */
public final class InstallationsFlagTaskAlt implements Runnable {
    public final boolean force;
    public final FirebaseInstallations installations;
    public InstallationsFlagTaskAlt(FirebaseInstallations installations, boolean force) {
        this.force = force;
        this.installations = installations;
    }

    @Override
    public final void run() {
        FirebaseInstallations.c(this.installations, this.force); }
}
