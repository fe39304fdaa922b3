package installations;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import rg.d_2;
import rg.g_2;

public final class InstallationsComponentFactory implements g_2 {
    /**
     * This is stateless. Each call hands its argument straight to the registrar's factory method.
     */
    @Override
    public final Object a(d_2 it) { return FirebaseInstallationsRegistrar.a(it); }
}
