/*
 * Keeps a set of Disposable items so they can be released together. Each mutating call first
 * checks the volatile disposed flag without locking, then checks it again under this object's
 * monitor, so once dispose has taken the set and nulled the field, no item can be stored in it. An
 * item offered after that point is disposed at once. dispose releases the items after leaving the
 * lock; if any fail, it throws one error built from the failures, but only after every item has
 * been tried.
 */
package app.disposable;

import iv.g_2;
import iv.j_2;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, vu.a_2 {

    /**
     * Created on the first add and set back to null by dispose; read and written only under this
     * object's monitor.
     */
    j_2 disposables;

    /**
     * Volatile so the unlocked fast-path checks see a dispose made on another thread; it is only
     * ever set to true, so a disposed container stays disposed.
     */
    volatile boolean disposed;

    // Removes the item without disposing it.
    @Override
    public boolean a(Disposable disposable) {
        wu.b_2.d(disposable, "Disposable item is null");
        // Unlocked early exit; the same check is repeated inside the lock because dispose may run
        // in between.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            j_2 set = disposables;
            // A null set means nothing has been added yet, so the call returns false.
            if (set != null && set.e(disposable)) {
                return true;
            }
            return false;
        }
    }

    // Removes the item and disposes it.
    @Override
    public boolean b(Disposable disposable) {
        if (a(disposable)) {
            // Runs only when the item was found in this container; an item it never held is left
            // untouched.
            disposable.dispose();
            return true;
        }
        return false;
    }

    // Adds the item, or disposes it at once when this container is already disposed.
    @Override
    public boolean c(Disposable disposable) {
        wu.b_2.d(disposable, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    j_2 set = disposables;
                    if (set == null) {
                        set = new j_2();
                        disposables = set;
                    }
                    set.a(disposable);
                    return true;
                }
            }
        }
        // Reached once disposed is true; false tells the caller the item was not kept.
        disposable.dispose();
        return false;
    }

    void disposeAll(j_2 ds) {
        // Null when nothing was ever added before dispose.
        if (ds == null) {
            return;
        }
        List<Throwable> errors = null;
        // A failure does not stop the loop, so every remaining item is still disposed before
        // anything is thrown.
        for (Object o : ds.b()) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable t) {
                    su.b_2.b(t);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(t);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw g_2.d(errors.get(0));
            }
            throw new su.a_2(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        j_2 ds;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag and the set are swapped together under the lock, so a second dispose
            // returns early; the items are then disposed outside the lock.
            disposed = true;
            ds = disposables;
            disposables = null;
        }
        disposeAll(ds);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
