package app.inappmessaging;

import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar;

/**
 * Binds one registrar so that the container callback can reach it.
 */
public final class DisplayRegistrarComponent implements rg.g_2 {
    public final FirebaseInAppMessagingDisplayRegistrar registrar;

    public DisplayRegistrarComponent(FirebaseInAppMessagingDisplayRegistrar firebaseInAppMessagingDisplayRegistrar) {
        this.registrar = firebaseInAppMessagingDisplayRegistrar;
    }

    /**
     * Delegates to the static registrar method with the bound registrar and the given container.
     */
    @Override // rg.g_2
    public final Object a(rg.d_2 container) {
        return FirebaseInAppMessagingDisplayRegistrar.a(this.registrar, container);
    }
}
