/*
 * Carries an integer code inside a checked Throwable, which callers read back through getCode.
 */
package com.velmerel.managers;

public final class ErrorCodeException extends Throwable {
    private final int code;

    public final int getCode() {
        return this.code;
    }

    public ErrorCodeException(int code) {
        this.code = code;
    }
}
