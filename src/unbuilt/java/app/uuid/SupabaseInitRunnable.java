/*
 * A Runnable that calls SupabaseClientProvider.initialize once per run.
 */
package app.uuid;

public final class SupabaseInitRunnable implements Runnable {
    @Override
    public final void run() {
        SupabaseClientProvider.initialize();
    }
}
