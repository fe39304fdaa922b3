/*
 * A Runnable that holds one FirebaseInstallations instance from construction and passes that same
 * instance to the static FirebaseInstallations.d each time it runs.
 */
package installations;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsCleanupTask implements Runnable {
    public final FirebaseInstallations installations;
    public InstallationsCleanupTask(FirebaseInstallations installations) {
        this.installations = installations;
    }

    @Override
    public final void run() {
        FirebaseInstallations.d(installations); }
}
