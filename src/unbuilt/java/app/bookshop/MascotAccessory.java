package app.bookshop;

import yv.a_2;
import yv.b_2;

public enum MascotAccessory {
    Scarf,
    BowTie,
    Tie;

    /**
     * Built once from values() when the class loads.
     */
    private static final a_2 entries = b_2.a(values());
}
