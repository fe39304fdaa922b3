package app.inappmessaging;

import android.app.Application;

import java.util.Map;

import qh.q_2;

import uh.m_2;

/**
 * Holds nine providers and builds a fresh InAppMessageDisplayer from their current values.
 */
public final class InAppDisplayFactory implements mv.a_2 {
    private final mv.a_2 storageProvider;
    private final mv.a_2 settingsProvider;
    private final mv.a_2 cacheProvider;
    private final mv.a_2 fetcherProvider;
    private final mv.a_2 clockProvider;
    private final mv.a_2 schedulerProvider;
    private final mv.a_2 applicationProvider;
    private final mv.a_2 configProvider;
    private final mv.a_2 sessionProvider;

    /**
     * The argument order must match the createDisplayer parameters, because get() forwards the
     * fields positionally.
     */
    public InAppDisplayFactory(mv.a_2 storage,
            mv.a_2 settings,
            mv.a_2 cache,
            mv.a_2 fetcher,
            mv.a_2 clock,
            mv.a_2 scheduler,
            mv.a_2 application,
            mv.a_2 config,
            mv.a_2 session) {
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

    public static InAppDisplayFactory of(mv.a_2 storage,
            mv.a_2 settings,
            mv.a_2 cache,
            mv.a_2 fetcher,
            mv.a_2 clock,
            mv.a_2 scheduler,
            mv.a_2 application,
            mv.a_2 config,
            mv.a_2 session) {
        return new InAppDisplayFactory(storage, settings, cache, fetcher, clock, scheduler, application, config, session);
    }

    /**
     * The fetcher and clock parameters share type m_2, so swapping them still compiles but wires
     * the wrong objects.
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

    /**
     * Each call asks every provider again and returns a new displayer, never a cached one. A
     * provider yielding the wrong type fails here with ClassCastException.
     */
    @Override // mv.a_2
    public InAppMessageDisplayer get() {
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
