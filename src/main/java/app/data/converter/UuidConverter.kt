package app.data.converter

import androidx.room.TypeConverter
import java.util.UUID

/**
 * Stores a UUID as its canonical text form, e.g. "123e4567-e89b-12d3-a456-426614174000".
 */
class UuidConverter {

    @TypeConverter
    fun toStoredValue(value: UUID?): String? = value?.toString()

    @TypeConverter
    fun fromStoredValue(value: String?): UUID? = value?.let { UUID.fromString(it) }
}
