/*
 * Declares suspending callbacks that receive either one ResultEntry or an array of them.
 */
package app.callback;

import app.result.ResultEntry;

import kotlin.coroutines.Continuation;

public interface ResultCallback {

    Object onResult(ResultEntry item, Continuation continuation);

    Object onResults(ResultEntry[] itemArr, Continuation continuation);
}
