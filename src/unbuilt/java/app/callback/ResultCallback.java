package app.callback;

import app.result.ResultEntry;

import pv.f_2;

public interface ResultCallback {

    /**
     * Both methods return Object, so callers must check or cast the result themselves.
     */
    Object onResult(ResultEntry item, f_2 continuation);

    Object onResults(ResultEntry[] itemArr, f_2 continuation);
}
