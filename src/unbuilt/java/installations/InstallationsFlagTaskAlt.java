package installations;

import com.google.firebase.installations.c_2;

/**
 * This has the same shape as InstallationsFlagTask but calls c_2.c with the stored flag.
 */
public final class InstallationsFlagTaskAlt implements Runnable {
    public final boolean force;
    public final c_2 installations;
    public InstallationsFlagTaskAlt(c_2 installations, boolean force) {
        this.force = force;
        this.installations = installations;
    }

    @Override
    public final void run() {
        c_2.c(this.installations, this.force); }
}
