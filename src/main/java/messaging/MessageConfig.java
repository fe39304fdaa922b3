/*
 * Describes a coroutine-style config source: an enabled flag, a Duration, a timeout, and a fetch
 * that takes a Continuation.
 */
package messaging;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface MessageConfig {
    Boolean isEnabled();

    kotlin.time.Duration getSettings();

    Double getTimeout();

    Object fetch(Continuation continuation);

    public static abstract class MessageConfigDefaults {
        // Default fetch does nothing.
        public static Object defaultFetch(MessageConfig messageConfig, Continuation continuation) {
            // Returns Unit right away, so callers finish without suspending.
            return Unit.INSTANCE;
        }
    }
}
