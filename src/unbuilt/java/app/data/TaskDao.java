package app.data;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.UUID;

import app.data.entity.TaskRecord;
import wv.f_2;

/**
 * Omitting the status in markAsCompleted applies the string "completed".
 */
public interface TaskDao {
    Object findByIds(List list, f_2 continuation);

    Object findById(UUID uuid, f_2 continuation);

    Object markAsCompleted(UUID uuid, String str, f_2 continuation);

    hz.f_2 observeTasks();

    Object reschedule(UUID uuid, String str, int i, OffsetDateTime offsetDateTime, f_2 continuation);

    Object scheduleRetry(UUID uuid, int i, OffsetDateTime offsetDateTime, f_2 continuation);

    Object setStatus(UUID uuid, String str, f_2 continuation);

    Object loadById(UUID uuid, f_2 continuation);

    void save(TaskRecord taskRecord);

    // Bit 1 of the mask means the status argument was omitted and takes its default.
    static Object markAsCompleted$default(TaskDao taskDao, UUID uuid, String str, f_2 continuation, int i, Object obj) {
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
