package app.profile

import com.velmerel.vocabulary.R
import kotlinx.serialization.Serializable

/*
 * The user's profile as ProfileStore keeps it (JSON under "user_profile"): every answer is optional.
 * Each answer's summaryKey is the value the profile summary reports for it.
 */

/** Whether the user is religious: the Beliefs screen's answers (settings.BeliefsScreen). */
enum class Religious(val key: String) {
    RELIGIOUS("religious"),
    SPIRITUAL("spiritual"),
    NOT_RELIGIOUS("not_religious"),
    PREFER_NOT_TO_SAY("prefer_not_to_say");

    val summaryKey: String get() = key
}

/** The profile's religion; [name] is what the cross-promotion rules compare (AdsManager). */
enum class Religion {
    religious, spiritual, not_religious, prefer_not_to_say;

    val summaryKey: String get() = name
}

/** The relationship status, with the keys the Relationship screen stores. */
enum class Relationship(val key: String) {
    SINGLE("single"),
    IN_A_RELATIONSHIP("in_a_relationship"),
    MARRIED("married"),
    COMPLICATED("complicated"),
    PREFER_NOT_TO_SAY("prefer_not_to_say");

    val summaryKey: String get() = key
}

/** The denomination, with the keys the Denomination screen stores. */
enum class Denomination(val key: String) {
    CATHOLIC("catholic"),
    PROTESTANT("protestant"),
    ORTHODOX("orthodox"),
    OTHER("other"),
    PREFER_NOT_TO_SAY("prefer_not_to_say"),
}

/** How much practice the user commits to; [key] is the value stored under CommitmentFilter's key. */
enum class CommitmentGroup(val key: String) {
    CASUAL("casual"),
    REGULAR("regular"),
    SERIOUS("serious"),
    INTENSE("intense");

    val summaryKey: String get() = key
}

/** Why the user learns words; [titleRes] names it (the summary reports the English title). */
enum class Intention(val titleRes: Int) {
    LEARN_NEW_WORDS(R.string.intention_learn_new_words),
    EXAM(R.string.intention_exam),
    WORK(R.string.intention_work),
    WRITING(R.string.intention_writing),
}

val AgeGroup.summaryKey: String get() = key

@Serializable
data class UserProfile(
    val religious: Religious? = null,
    val religion: Religion? = null,
    val relationship: Relationship? = null,
    val commitment: CommitmentGroup? = null,
    val intention: List<Intention>? = null,
    val moodDetails: String? = null,
    val age: AgeGroup? = null,
    val denomination: Denomination? = null,
    val vocabularyLevel: String? = null,
)
