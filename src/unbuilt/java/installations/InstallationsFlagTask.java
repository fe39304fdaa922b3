package installations;

import com.google.firebase.installations.FirebaseInstallations;

/**
 * The flag is fixed at construction, so every run passes the same value to FirebaseInstallations.b.
 */
public final class InstallationsFlagTask implements Runnable {
    public final boolean force;
    public final FirebaseInstallations installations;
    public InstallationsFlagTask(FirebaseInstallations installations, boolean force) {
        this.force = force;
        this.installations = installations;
    }

    @Override
    public final void run() {
        FirebaseInstallations.b(this.installations, this.force); }
}
