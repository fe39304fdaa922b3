/*
 * Disposable that holds a Runnable through ReferenceDisposable; disposeValue hands the held
 * Runnable to runAction, which runs it, and toString shows the disposed flag and the held value.
 */
package app.disposable;

final class RunnableDisposable extends ReferenceDisposable<Runnable> {
    private static final long serialVersionUID = -8219729196779211169L;

    RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    protected void disposeValue(Runnable value) {
        runAction(value);
    }

    protected void runAction(Runnable value) {
        value.run();
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
