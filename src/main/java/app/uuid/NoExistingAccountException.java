/*
 * A checked exception whose message is fixed and that takes no arguments or cause.
 */
package app.uuid;

public final class NoExistingAccountException extends Exception {
    public NoExistingAccountException() {
        super("No existing account for this app");
    }
}
