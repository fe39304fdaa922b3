/*
 * Lets callers read a string key from any implementing setting enum.
 */
package app.icons;

public interface Keyed {
   String getKey();
}
