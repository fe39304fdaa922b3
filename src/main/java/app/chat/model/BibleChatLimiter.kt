/*
 * Caps a daily counter kept in shared preferences. The stored date string and the count are saved
 * together, so a new date resets the count implicitly. Premium users return before anything is
 * read or written.
 */
package app.chat.model

import androidx.core.content.edit
import utils.sharedPreferences as preferences
import com.velmerel.managers.App
import com.velmerel.managers.SettingsManager.isPremium
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BibleChatLimiter {

    private fun todayDateKey(): String {
        // Formats in the device's default time zone, so the day rolls over at local midnight.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return formatter.format(Date())
    }

    // Allows up to 4 chats per day unless the user is premium.
    fun tryConsumeDailyQuota(): Boolean {
        if (isPremium()) return true

        val prefs = App.context.preferences()
        val today = todayDateKey()

        val storedDate = prefs.getString("bible_chat_date", null)
        // A missing or earlier stored date starts at 0. For example, count 3 today is saved as 4
        // and allowed, while count 4 returns false without writing.
        val currentCount = if (storedDate == today) {
            prefs.getInt("bible_chat_count", 0)
        } else {
            0
        }

        if (currentCount >= 4) return false

        prefs.edit {
            putString("bible_chat_date", today)
            putInt("bible_chat_count", currentCount + 1)
        }

        return true
    }
}
