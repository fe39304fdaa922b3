/*
 * Holds one final String constant whose value is always null.
 */
package app.resources;

public abstract class StringRefs {
    public static final String value = null;
}
