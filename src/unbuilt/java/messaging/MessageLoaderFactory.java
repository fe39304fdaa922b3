package messaging;

import wv.j_2;

/**
 * Holds four providers and builds a new MessageLoaderImpl from their values on each get().
 */
public final class MessageLoaderFactory implements ri.b_2 {
    private final mv.a_2 storeProvider;
    private final mv.a_2 fetcherProvider;
    private final mv.a_2 parserProvider;
    private final mv.a_2 schedulerProvider;

    public MessageLoaderFactory(mv.a_2 store, mv.a_2 fetcher, mv.a_2 parser, mv.a_2 scheduler) {
        this.storeProvider = store;
        this.fetcherProvider = fetcher;
        this.parserProvider = parser;
        this.schedulerProvider = scheduler;
    }

    public static MessageLoaderFactory of(mv.a_2 store, mv.a_2 fetcher, mv.a_2 parser, mv.a_2 scheduler) {
        return new MessageLoaderFactory(store, fetcher, parser, scheduler);
    }

    /**
     * The fetcher and parser parameters share type j_2, so a swapped argument order compiles but
     * misroutes them.
     */
    public static MessageLoaderImpl createLoader(kg.g_2 store, j_2 fetcher, j_2 parser, fi.e_2 scheduler) {
        return new MessageLoaderImpl(store, fetcher, parser, scheduler);
    }

    /**
     * Provider values are cast in constructor order. A wrong type throws ClassCastException here.
     */
    @Override // ri.b_2
    public MessageLoaderImpl get() {
        return createLoader((kg.g_2) this.storeProvider.get(),
                (j_2) this.fetcherProvider.get(),
                (j_2) this.parserProvider.get(),
                (fi.e_2) this.schedulerProvider.get());
    }
}
