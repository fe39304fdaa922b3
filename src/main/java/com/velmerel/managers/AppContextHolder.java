package com.velmerel.managers;

import android.app.Application;
import android.content.Context;
import com.velmerel.model.Category;
import java.util.Map;
import kotlin.Lazy;
import kotlin.reflect.KClass;

/**
 * The argument must be a Category, or the cast throws ClassCastException.
 */
public final class AppContextHolder implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return CategoryManager.idOf((Category) obj);
    }

    /** ServiceLocator's services, keyed by type; each value builds its service on first read. */
    public static Map<KClass<?>, Lazy<Object>> getServices() {
        return ServiceLocator.INSTANCE.getServices();
    }

    /** The context ServiceLocator.initialize stored. */
    public static Context getContext() {
        return ServiceLocator.INSTANCE.getContext();
    }

    /** The app's HTTP client (ServiceLocator.httpClient), for downloads such as theme assets. */
    public static okhttp3.OkHttpClient getHttpClient() {
        return ServiceLocator.INSTANCE.httpClient();
    }

    /** The holder as an instance, for callers that read the context through it. */
    public static final AppContextHolder AppContextHolder = new AppContextHolder();

    /** The context ServiceLocator.initialize stored (getContext). */
    public Context getAppContext() {
        return getContext();
    }

    /** The application of the context ServiceLocator.initialize stored. */
    public static Application getApplication() {
        return (Application) ServiceLocator.INSTANCE.getContext().getApplicationContext();
    }
}
