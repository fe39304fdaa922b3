package installations;

import com.google.firebase.installations.c_2;

/**
 * The flag is fixed at construction, so every run passes the same value to c_2.b.
 */
public final class InstallationsFlagTask implements Runnable {
    public final boolean force;
    public final c_2 installations;
    public InstallationsFlagTask(c_2 installations, boolean force) {
        this.force = force;
        this.installations = installations;
    }

    @Override
    public final void run() {
        c_2.b(this.installations, this.force); }
}
