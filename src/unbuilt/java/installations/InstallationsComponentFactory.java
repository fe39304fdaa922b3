/*
 * A ComponentFactory for the Firebase components framework. Its create hands the given container
 * to FirebaseInstallationsRegistrar.a and returns that result as the component.
 */
package installations;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class InstallationsComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer it) { return FirebaseInstallationsRegistrar.a(it); }
}
