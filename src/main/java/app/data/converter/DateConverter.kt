package app.data.converter

import androidx.room.TypeConverter
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Stores dates as text: an OffsetDateTime as ISO-8601 with its offset, a LocalDate as ISO-8601.
 * Rows filled by SQLite's CURRENT_TIMESTAMP ("yyyy-MM-dd HH:mm:ss", UTC) read back as UTC.
 */
class DateConverter {

    @TypeConverter
    fun toStoredValue(value: OffsetDateTime?): String? =
        value?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    @TypeConverter
    fun fromStoredValue(value: String?): OffsetDateTime? {
        if (value == null) return null
        return try {
            OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        } catch (e: DateTimeParseException) {
            LocalDateTime.parse(value, SQLITE_TIMESTAMP).atOffset(ZoneOffset.UTC)
        }
    }

    @TypeConverter
    fun toStoredDate(value: LocalDate?): String? =
        value?.format(DateTimeFormatter.ISO_LOCAL_DATE)

    @TypeConverter
    fun fromStoredDate(value: String?): LocalDate? =
        value?.let { LocalDate.parse(it, DateTimeFormatter.ISO_LOCAL_DATE) }

    private companion object {
        val SQLITE_TIMESTAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
