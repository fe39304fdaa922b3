/*
 * Static factories for Disposable values; fromRunnable wraps its argument in a RunnableDisposable,
 * and empty passes it wu.a_2.b.
 */
package app.disposable;

public abstract class Disposables {
    public static Disposable disposed() {
        return vu.c_2.INSTANCE;
    }

    public static Disposable empty() {
        return fromRunnable(wu.a_2.b);
    }

    public static Disposable fromRunnable(Runnable run) {
        wu.b_2.d(run, "run is null");
        return new RunnableDisposable(run);
    }
}
