/*
 * Contract for recording a throwable with a tag map, and for setting single custom keys.
 */
package app.screen;

import java.util.Map;

public interface CrashReporter {
    void recordException(Throwable error, Map customTags);

    void setCustomKey(String key, Object value);
}
