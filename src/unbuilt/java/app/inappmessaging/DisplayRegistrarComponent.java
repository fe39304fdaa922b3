/*
 * Firebase ComponentFactory whose create method passes the captured registrar and the
 * ComponentContainer to the registrar class's static method a. It returns whatever that method
 * produces.
 */
package app.inappmessaging;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar;

public final class DisplayRegistrarComponent implements ComponentFactory {
    /**
     * Captured once, so each create call on this factory uses the same registrar.
     */
    public final FirebaseInAppMessagingDisplayRegistrar registrar;

    public DisplayRegistrarComponent(FirebaseInAppMessagingDisplayRegistrar firebaseInAppMessagingDisplayRegistrar) {
        this.registrar = firebaseInAppMessagingDisplayRegistrar;
    }

    @Override // ComponentFactory
    public final Object create(ComponentContainer container) {
        return FirebaseInAppMessagingDisplayRegistrar.a(this.registrar, container);
    }
}
