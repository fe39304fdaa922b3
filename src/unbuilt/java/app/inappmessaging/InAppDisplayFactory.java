package app.inappmessaging;

import android.app.Application;

import java.util.Map;

import qh.q_2;

import uh.m_2;

/**
 * Supplies InAppMessageDisplayer instances through the javax.inject Provider interface. The
 * constructor, or the static of helper, stores nine Providers. Each get calls all nine, casts each
 * result to the type createDisplayer expects, and builds a new displayer from them. No instance is
 * cached, so every get yields a separate displayer and asks every dependency Provider again.
 */
public final class InAppDisplayFactory implements javax.inject.Provider {
    private final javax.inject.Provider storageProvider;
    private final javax.inject.Provider settingsProvider;
    private final javax.inject.Provider cacheProvider;
    private final javax.inject.Provider fetcherProvider;
    private final javax.inject.Provider clockProvider;
    private final javax.inject.Provider schedulerProvider;
    private final javax.inject.Provider applicationProvider;
    private final javax.inject.Provider configProvider;
    private final javax.inject.Provider sessionProvider;

    /**
     * Parameter order is the wiring contract. Fetcher and clock are both cast to m_2 in get, so
     * swapping those two Providers still compiles but feeds each value into the other's slot.
     */
    public InAppDisplayFactory(javax.inject.Provider storage,
            javax.inject.Provider settings,
            javax.inject.Provider cache,
            javax.inject.Provider fetcher,
            javax.inject.Provider clock,
            javax.inject.Provider scheduler,
            javax.inject.Provider application,
            javax.inject.Provider config,
            javax.inject.Provider session) {
        this.storageProvider = storage;
        this.settingsProvider = settings;
        this.cacheProvider = cache;
        this.fetcherProvider = fetcher;
        this.clockProvider = clock;
        this.schedulerProvider = scheduler;
        this.applicationProvider = application;
        this.configProvider = config;
        this.sessionProvider = session;
    }

    /**
     * Equivalent to calling the constructor with the same nine Providers in the same order.
     */
    public static InAppDisplayFactory of(javax.inject.Provider storage,
            javax.inject.Provider settings,
            javax.inject.Provider cache,
            javax.inject.Provider fetcher,
            javax.inject.Provider clock,
            javax.inject.Provider scheduler,
            javax.inject.Provider application,
            javax.inject.Provider config,
            javax.inject.Provider session) {
        return new InAppDisplayFactory(storage, settings, cache, fetcher, clock, scheduler, application, config, session);
    }

    /**
     * Builds the displayer from values that are already resolved, without touching any Provider. A
     * change to the displayer's constructor needs matching edits here and in the casts in get.
     */
    public static InAppMessageDisplayer createDisplayer(q_2 storage,
            Map settings,
            uh.e_2 cache,
            m_2 fetcher,
            m_2 clock,
            uh.g_2 scheduler,
            Application application,
            uh.a_2 config,
            uh.c_2 session) {
        return new InAppMessageDisplayer(storage, settings, cache, fetcher, clock, scheduler, application, config, session);
    }

    @Override // javax.inject.Provider
    public InAppMessageDisplayer get() {
        // A Provider that returns the wrong type fails here with ClassCastException before any
        // displayer is built. Java evaluates the arguments left to right, so the first mismatched
        // Provider is the one that throws.
        return createDisplayer((q_2) this.storageProvider.get(),
                (Map) this.settingsProvider.get(),
                (uh.e_2) this.cacheProvider.get(),
                (m_2) this.fetcherProvider.get(),
                (m_2) this.clockProvider.get(),
                (uh.g_2) this.schedulerProvider.get(),
                (Application) this.applicationProvider.get(),
                (uh.a_2) this.configProvider.get(),
                (uh.c_2) this.sessionProvider.get());
    }
}
