/*
 * Enum of four tab destinations, each carrying a fixed lowercase route string returned by
 * getRoute.
 */
package app.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TabDestination {
    Topics("topics"),
    Feed("feed"),
    Profile("profile"),
    Practice("practice");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Set once by the constructor and not changed afterwards, so each constant keeps one route.
     */
    private final String route;

    private TabDestination(String route) {
        this.route = route;
    }

    public final String getRoute() {
        return this.route;
    }

}
