/*
 * A Firebase Provider that keeps the g_2 it is given at construction. On each get it returns
 * FirebaseInstallations.e applied to that same g_2.
 */
package installations;

import com.google.firebase.installations.FirebaseInstallations;

import com.google.firebase.inject.Provider;
import kg.g_2;

public final class InstallationsSupplier implements Provider {
    public final g_2 source;
    public InstallationsSupplier(g_2 source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return FirebaseInstallations.e(source); }
}
