package installations;

import com.google.firebase.installations.c_2;

public final class InstallationsCleanupTask implements Runnable {
    public final c_2 installations;
    public InstallationsCleanupTask(c_2 installations) {
        this.installations = installations;
    }

    /**
     * Keeps the instance so the static call can run later on whichever executor receives this
     * task.
     */
    @Override
    public final void run() {
        c_2.d(installations); }
}
