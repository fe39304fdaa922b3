package app.data;

import app.data.entity.AppRecord;
import kotlin.coroutines.Continuation;

public interface AppDao {
    /**
     * Completes with the row id; a record whose id already exists is replaced.
     */
    Object insert(AppRecord appRecord, Continuation continuation);
}
