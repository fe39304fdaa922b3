package app.data;

import app.data.entity.AppRecord;
import wv.f_2;

public interface AppDao {
    /**
     * Completes with the row id; a record whose id already exists is replaced.
     */
    Object insert(AppRecord appRecord, f_2 continuation);
}
