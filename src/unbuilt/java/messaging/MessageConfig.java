package messaging;

import qv.n0_2;

import wv.f_2;

public interface MessageConfig {
    Boolean isEnabled();

    bz.a_2 getSettings();

    Double getTimeout();

    Object fetch(f_2 continuation);

    public static abstract class MessageConfigDefaults {
        // Default fetch does nothing.
        public static Object defaultFetch(MessageConfig messageConfig, f_2 continuation) {
            return n0_2.a;
        }
    }
}
