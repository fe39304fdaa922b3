package installations;

import com.google.firebase.installations.c_2;

import ei.b_2;
import kg.g_2;

/**
 * Each get() call delegates again with the same source. Nothing is cached here.
 */
public final class InstallationsSupplier implements b_2 {
    public final g_2 source;
    public InstallationsSupplier(g_2 source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return c_2.e(source); }
}
