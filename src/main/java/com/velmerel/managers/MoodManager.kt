/*
 * Stores the user's latest mood and a history of every saved mood as JSON in encrypted
 * preferences, which are created lazily on first use. `saveMood` writes the current mood and
 * appends it to the history. `saveMoodUser` writes only the current mood. Readers parse with Gson:
 * a bad current mood yields null, and a bad history is reported to Crashlytics and yields an empty
 * list. Tag helpers turn the current mood and its reasons into prefixed tags. The mood lists
 * decide whether the good or the bad prefix is used. Item builders pair each fixed id with a
 * localized string and a drawable.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.model.Category
import com.velmerel.model.MoodItem
import com.velmerel.model.MoodUser
import domain.DisplayType
import serialization.JsonProvider
import preferences.EncryptedPreferences
import app.res.DrawableIds
import app.res.ResourceIds
import utils.DateUtils
import java.util.Locale

object MoodManager {

  /**
   * Tags are this prefix plus a lowercased reason id or "general".
   */
  private const val GOOD_TAG_PREFIX = "tag-mood-good-"
  private const val BAD_TAG_PREFIX = "tag-mood-bad-"

  private val POSITIVE_MOODS = listOf("Awesome", "Good")
  /**
   * "Other" counts as a negative mood here.
   */
  private val NEGATIVE_MOODS = listOf("Neutral", "Bad", "Terrible", "Other")

  /**
   * The encrypted preferences are built on the first read or write, not when the object loads.
   */
  private val preferencesLazy = lazy { createPreferences() }
  private val preferences: SharedPreferences
    get() = preferencesLazy.value

  private fun createPreferences(): SharedPreferences {
    return EncryptedPreferences.create(SettingsManager.context)
  }

  /**
   * The whole list is read, extended by one and written back, so the history grows with every
   * `saveMood` call.
   */
  private fun appendToHistory(user: MoodUser) {
    val currentList = getMoodHistory()
    val updatedList = currentList + user

    preferences.edit {
      putString("mood_user_historiccom.hrd.vocabulary", JsonProvider.get().toJson(updatedList))
    }
  }

  /**
   * The popup-shown date is kept.
   */
  fun clearMoodData() {
    preferences.edit {
      remove("mood_usercom.hrd.vocabulary")
      remove("mood_user_historiccom.hrd.vocabulary")
    }
  }

  /** The content tags of the saved mood's reasons (as [getReasonTagList]). */
  fun getMoodCategories(): List<String> = getReasonTagList()

  /** The "general" tag of the saved mood (as [getGeneralTag]). */
  fun getDefaultCategory(): String = getGeneralTag()

  /** The tag prefix of the good moods. */
  fun getPrimaryPrefix(): String = GOOD_TAG_PREFIX

  /** The tag prefix of the bad moods. */
  fun getSecondaryPrefix(): String = BAD_TAG_PREFIX

  fun getBadTagPrefix() = BAD_TAG_PREFIX

  fun getGoodTagPrefix() = GOOD_TAG_PREFIX

  /**
   * Any mood not in POSITIVE_MOODS, including no saved mood, gets the bad prefix: "Good" gives
   * "tag-mood-good-general", while "Neutral" or null gives "tag-mood-bad-general".
   */
  fun getGeneralTag() =
    if (POSITIVE_MOODS.contains(getCurrentMood()?.mood)) GOOD_TAG_PREFIX + "general" else BAD_TAG_PREFIX + "general"

  /**
   * Needs a saved mood, because `!!` throws otherwise. For mood "Bad" with reasons ["Work",
   * "Other"] the result is ["tag-mood-bad-work", "tag-mood-bad-general"]. A mood in neither list
   * adds no tags.
   */
  fun getReasonTagList(): ArrayList<String> {
    val list = ArrayList<String>()

    for (tag in getCurrentMood()!!.reasons) {
      if (POSITIVE_MOODS.contains(getCurrentMood()?.mood)) {
        if (tag == "Other") {
          list.add(GOOD_TAG_PREFIX + "general")
        } else {
          list.add(GOOD_TAG_PREFIX + tag.lowercase(Locale.ROOT))
        }
      } else if (NEGATIVE_MOODS.contains(getCurrentMood()?.mood)) {
        if (tag == "Other") {
          list.add(BAD_TAG_PREFIX + "general")
        } else {
          list.add(BAD_TAG_PREFIX + tag.lowercase(Locale.ROOT))
        }
      }
    }

    return list
  }

  /**
   * When the key is missing, Gson returns null for the null string and the result is an empty
   * list. Null elements are dropped before `verified()` is applied to each entry.
   */
  fun getMoodHistory(): List<MoodUser> {
    val json = preferences.getString("mood_user_historiccom.hrd.vocabulary", null)
    val type = TypeToken.getParameterized(List::class.java, MoodUser::class.java).type

    return runCatching {
      Gson().fromJson<List<MoodUser>>(json, type)
    }.onFailure { throwable ->
      FirebaseCrashlytics.getInstance().recordException(throwable)
    }.getOrNull().orEmpty().filterNotNull().map { user ->
      user.verified()
    }
  }

  /**
   * Returns the yyyyMMdd date written by `setMoodShown`, or null if it was never called.
   */
  fun getPopupShown() = preferences.getString("mood_popup_showedcom.hrd.vocabulary", null)

  fun getMoodCategory(context: Context): Category {
    val name = context.getString(ResourceIds.moodCategoryName)
    val description = context.getString(ResourceIds.moodCategoryDescription)

    // The category is built hidden and uses the emoji display style.
    return Category(
      name = name,
      description = description,
      visible = false,
      emoji = "🫥",
      displayStyle = DisplayType.EMOJI.toString(),
    )
  }

  /**
   * A missing key or any parse error gives null, and unlike the history this failure is not
   * reported.
   */
  fun getCurrentMood(): MoodUser? {
    return try {
      preferences.getString("mood_usercom.hrd.vocabulary", null)?.let { json ->
        Gson().fromJson(json, MoodUser::class.java)
      }
    } catch (e: Exception) {
      null
    }
  }

  /**
   * The first argument is the id that the mood lists and tag helpers compare against.
   */
  fun getMoodItems(context: Context): List<MoodItem> {
    return listOf(
      MoodItem("Awesome", context.getString(ResourceIds.moodAwesome), DrawableIds.moodAwesome),
      MoodItem("Good", context.getString(ResourceIds.moodGood), DrawableIds.moodGood),
      MoodItem("Neutral", context.getString(ResourceIds.moodNeutral), DrawableIds.moodNeutral),
      MoodItem("Bad", context.getString(ResourceIds.moodBad), DrawableIds.moodBad),
      MoodItem("Terrible", context.getString(ResourceIds.moodTerrible), DrawableIds.moodTerrible),
      MoodItem("Other", context.getString(ResourceIds.moodOther), DrawableIds.moodOther),
    )
  }

  /**
   * "Other" uses the mood string resource but the reason drawable.
   */
  fun getReasonItems(context: Context): List<MoodItem> {
    return listOf(
      MoodItem("Relationships", context.getString(ResourceIds.reasonRelationships), DrawableIds.reasonRelationships),
      MoodItem("Family", context.getString(ResourceIds.reasonFamily), DrawableIds.reasonFamily),
      MoodItem("Work", context.getString(ResourceIds.reasonWork), DrawableIds.reasonWork),
      MoodItem("Friends", context.getString(ResourceIds.reasonFriends), DrawableIds.reasonFriends),
      MoodItem("Health", context.getString(ResourceIds.reasonHealth), DrawableIds.reasonHealth),
      MoodItem("Studies", context.getString(ResourceIds.reasonStudies), DrawableIds.reasonStudies),
      MoodItem("Weather", context.getString(ResourceIds.reasonWeather), DrawableIds.reasonWeather),
      MoodItem("Sleep", context.getString(ResourceIds.reasonSleep), DrawableIds.reasonSleep),
      MoodItem("Other", context.getString(ResourceIds.moodOther), DrawableIds.reasonOther),
    )
  }

  fun getReasonItemsMap(reasonsSelected: List<String> = emptyList()): Map<String, Boolean?> {
    // An empty argument falls back to the saved mood's reasons. With no saved mood every value is
    // null. Passing ["Work"] gives Work true and the other eight false.
    val reasons = reasonsSelected.ifEmpty { getCurrentMood()?.reasons }

    return mapOf(
      "Family" to reasons?.contains("Family"),
      "Friends" to reasons?.contains("Friends"),
      "Work" to reasons?.contains("Work"),
      "Health" to reasons?.contains("Health"),
      "Relationships" to reasons?.contains("Relationships"),
      "Other" to reasons?.contains("Other"),
      "Studies" to reasons?.contains("Studies"),
      "Weather" to reasons?.contains("Weather"),
      "Sleep" to reasons?.contains("Sleep"),
    )
  }

  /**
   * Six of the nine reasons, in a different order from `getReasonItems`.
   */
  fun getPersonalReasonItems(context: Context): List<MoodItem> {
    return listOf(
      MoodItem("Family", context.getString(ResourceIds.reasonFamily), DrawableIds.reasonFamily),
      MoodItem("Friends", context.getString(ResourceIds.reasonFriends), DrawableIds.reasonFriends),
      MoodItem("Work", context.getString(ResourceIds.reasonWork), DrawableIds.reasonWork),
      MoodItem("Health", context.getString(ResourceIds.reasonHealth), DrawableIds.reasonHealth),
      MoodItem("Relationships", context.getString(ResourceIds.reasonRelationships), DrawableIds.reasonRelationships),
      MoodItem("Other", context.getString(ResourceIds.moodOther), DrawableIds.reasonOther),
    )
  }

  /** The saved mood (as [getCurrentMood]), for callers that read it as a property. */
  val currentMood: MoodUser?
    @JvmName("currentMoodValue")
    get() = getCurrentMood()

  /** Every mood saved so far (as [getMoodHistory]). */
  val moods: List<MoodUser>
    get() = getMoodHistory()

  /** The saved mood's reasons joined with ", " (as [getReasonString]). */
  fun joinReasons(): String = getReasonString()

  fun getReasonString(): String {
    // Empty string when no mood is saved.
    return (getCurrentMood()?.reasons ?: emptyList()).joinToString()
  }

  /**
   * Two separate edits: the current mood first, then the history append.
   */
  fun saveMood(mood: MoodUser) {
    preferences.edit {
      putString("mood_usercom.hrd.vocabulary", JsonProvider.get().toJson(mood))
    }
    appendToHistory(mood)
  }

  fun saveMood(moodId: String, moodReasons: List<String>) {
    // The timestamp is epoch milliseconds at the time of saving.
    saveMood(MoodUser(moodId, moodReasons, System.currentTimeMillis()))
  }

  /**
   * Replaces the current mood without adding a history entry.
   */
  fun saveMoodUser(mood: MoodUser) {
    preferences.edit {
      putString("mood_usercom.hrd.vocabulary", JsonProvider.get().toJson(mood))
    }
  }

  fun setMoodShown() {
    preferences.edit {
      // Today's date as yyyyMMdd, the value `getPopupShown` returns.
      putString("mood_popup_showedcom.hrd.vocabulary", DateUtils.formatDate(DateUtils.today(), "yyyyMMdd"))
    }
  }
}
