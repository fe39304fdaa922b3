/*
 * Gives static access to a shared k2_2, built once from a FactoryInitializer, and builds
 * ServiceProvider instances from the application Context.
 */
package app.di;

import android.content.Context;

import androidx.annotation.NonNull;

import a1.k2_2;
import a1.x_2;

public abstract class ServiceLocator {

    @NonNull
    private static final k2_2 factoryHolder = x_2.f(new FactoryInitializer());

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
    public static final k2_2 getFactory() {
        return factoryHolder;
    }
}
