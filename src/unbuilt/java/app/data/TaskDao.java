package app.data;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.UUID;

import app.data.entity.TaskRecord;
import kotlin.coroutines.Continuation;

/**
 * Omitting the status in markAsCompleted applies the string "completed".
 */
public interface TaskDao {
    Object findByIds(List list, Continuation continuation);

    Object findById(UUID uuid, Continuation continuation);

    Object markAsCompleted(UUID uuid, String str, Continuation continuation);

    kotlinx.coroutines.flow.Flow observeTasks();

    Object reschedule(UUID uuid, String str, int i, OffsetDateTime offsetDateTime, Continuation continuation);

    Object scheduleRetry(UUID uuid, int i, OffsetDateTime offsetDateTime, Continuation continuation);

    Object setStatus(UUID uuid, String str, Continuation continuation);

    Object loadById(UUID uuid, Continuation continuation);

    void save(TaskRecord taskRecord);

    // Bit 1 of the mask means the status argument was omitted and takes its default.
    static Object markAsCompleted$default(TaskDao taskDao, UUID uuid, String str, Continuation continuation, int i, Object obj) {
        // A non-null trailing argument signals a super call, which cannot apply defaults.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: markAsCompleted");
        }
        // When this bit is clear, the caller's string is kept, even if it is null.
        if ((i & 2) != 0) {
            str = "completed";
        }
        return taskDao.markAsCompleted(uuid, str, continuation);
    }
}
