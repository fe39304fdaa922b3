/*
 * Dagger factory that produces MessageLoaderImpl. On every get, the four Providers captured at
 * construction are queried, their values are cast to createLoader's parameter types, and a new
 * MessageLoaderImpl is returned. Nothing is cached here, so each get builds a distinct loader.
 */
package messaging;

import kotlin.coroutines.CoroutineContext;

public final class MessageLoaderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider storeProvider;
    private final javax.inject.Provider fetcherProvider;
    private final javax.inject.Provider parserProvider;
    private final javax.inject.Provider schedulerProvider;

    public MessageLoaderFactory(javax.inject.Provider store, javax.inject.Provider fetcher, javax.inject.Provider parser, javax.inject.Provider scheduler) {
        this.storeProvider = store;
        this.fetcherProvider = fetcher;
        this.parserProvider = parser;
        this.schedulerProvider = scheduler;
    }

    /**
     * Same as the constructor, taking the Providers in the same store, fetcher, parser, scheduler
     * order.
     */
    public static MessageLoaderFactory of(javax.inject.Provider store, javax.inject.Provider fetcher, javax.inject.Provider parser, javax.inject.Provider scheduler) {
        return new MessageLoaderFactory(store, fetcher, parser, scheduler);
    }

    /**
     * The fetcher and parser parameters share type CoroutineContext, so a swapped argument order compiles but
     * misroutes them.
     */
    public static MessageLoaderImpl createLoader(kg.g_2 store, CoroutineContext fetcher, CoroutineContext parser, fi.e_2 scheduler) {
        return new MessageLoaderImpl(store, fetcher, parser, scheduler);
    }

    @Override // dagger.internal.Factory
    public MessageLoaderImpl get() {
        // Both middle Providers are cast to CoroutineContext. A Provider that yields any other
        // type fails here with ClassCastException when get runs, not when the factory is
        // constructed.
        return createLoader((kg.g_2) this.storeProvider.get(),
                (CoroutineContext) this.fetcherProvider.get(),
                (CoroutineContext) this.parserProvider.get(),
                (fi.e_2) this.schedulerProvider.get());
    }
}
