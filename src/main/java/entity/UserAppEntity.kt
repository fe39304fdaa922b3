package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

/**
 * The signed-in user's app record (table `user_app`), keyed by the user id, with the premium and
 * trial dates last read from the server.
 */
@Entity(tableName = "user_app")
data class UserAppEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Long,
    @ColumnInfo(name = "premium_start")
    val premiumStart: LocalDate?,
    @ColumnInfo(name = "premium_end")
    val premiumEnd: LocalDate?,
    @ColumnInfo(name = "trial_end")
    val trialEnd: LocalDate?
)
