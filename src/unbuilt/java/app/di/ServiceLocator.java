/*
 * Gives static access to a shared ProvidableCompositionLocal, built once from a FactoryInitializer, and builds
 * ServiceProvider instances from the application Context.
 */
package app.di;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.CompositionLocalKt;

public abstract class ServiceLocator {

    @NonNull
    private static final ProvidableCompositionLocal factoryHolder = CompositionLocalKt.staticCompositionLocalOf(new FactoryInitializer());

    @NonNull
    public static ServiceProvider provide() {
        // Every call creates a new ServiceProvider, so nothing is cached here, unlike
        // factoryHolder.
        return buildProvider();
    }

    @NonNull
    private static final ServiceProvider buildProvider() {
        Context context = com.velmerel.managers.ServiceLocator.INSTANCE.getAppContext();
        return new ServiceProvider(context);
    }

    @NonNull
    public static final ProvidableCompositionLocal getFactory() {
        return factoryHolder;
    }
}
