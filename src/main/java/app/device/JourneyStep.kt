/*
 * Models one step of the journey path as either the boss step or a normal step that carries a
 * Mechanic. Every display property is derived from that case: icon, badge, title and subtitle
 * resource ids come from nested when expressions, and typeKey and trackingName give the names used
 * for keys and tracking. All these mappings are computed on each access and store nothing.
 */
package app.device

import app.resources.DrawableIds
import com.velmerel.vocabulary.R.string as StringIds

sealed interface JourneyStep {

    data object Boss : JourneyStep

    data class Normal(val mechanic: Mechanic) : JourneyStep

    /**
     * Reads "boss" for the boss step and "normal" for every other step.
     */
    val typeKey: String
        get() = if (isBoss) "boss" else "normal"

    /**
     * Null for the boss step, because only a normal step carries a mechanic.
     */
    val mechanicOrNull: Mechanic?
        get() = (this as? Normal)?.mechanic

    /**
     * The when over mechanic has no else branch, so adding a Mechanic value means adding a branch
     * here and in each mapping below.
     */
    val iconColorRes: Int
        get() = when (this) {
            is Normal -> when (mechanic) {
                Mechanic.GuessWord -> DrawableIds.img_journey_guess_word
                Mechanic.MeaningMatch -> DrawableIds.img_journey_meaning_match
                Mechanic.SynonymMatch -> DrawableIds.img_journey_synonym_match
                Mechanic.FillGap -> DrawableIds.img_journey_fill_gap
                Mechanic.CompleteWord -> DrawableIds.img_journey_complete_word
            }

            Boss -> DrawableIds.img_journey_boss
        }

    val titleRes: Int
        get() = when (this) {
            is Normal -> when (mechanic) {
                Mechanic.GuessWord -> StringIds.journey_mechanic_guess_word
                Mechanic.MeaningMatch -> StringIds.journey_mechanic_meaning_match
                Mechanic.SynonymMatch -> StringIds.journey_mechanic_synonym_match
                Mechanic.FillGap -> StringIds.journey_mechanic_fill_gap
                Mechanic.CompleteWord -> StringIds.journey_mechanic_complete_word
            }

            Boss -> StringIds.journey_boss_level
        }

    val subtitleRes: Int
        get() = when (this) {
            is Normal -> when (mechanic) {
                Mechanic.GuessWord -> StringIds.journey_mechanic_guess_word_description
                Mechanic.MeaningMatch -> StringIds.journey_mechanic_meaning_match_description
                Mechanic.SynonymMatch -> StringIds.journey_mechanic_synonym_match_description
                Mechanic.FillGap -> StringIds.journey_mechanic_fill_gap_description
                Mechanic.CompleteWord -> StringIds.journey_mechanic_complete_word_description
            }

            Boss -> StringIds.journey_boss_level_description
        }

    val badgeDrawableRes: Int
        get() = when (this) {
            is Normal -> when (mechanic) {
                Mechanic.GuessWord -> DrawableIds.journey_badge_blue
                Mechanic.MeaningMatch -> DrawableIds.journey_badge_success
                Mechanic.SynonymMatch -> DrawableIds.journey_badge_pink
                Mechanic.FillGap -> DrawableIds.journey_badge_purple
                // FillGap and CompleteWord share the purple badge, so the badge alone does not
                // tell them apart.
                Mechanic.CompleteWord -> DrawableIds.journey_badge_purple
            }

            Boss -> DrawableIds.journey_badge_gold
        }

    /**
     * Normal steps reuse the mechanic's own tracking name, while the boss step always reports a
     * fixed name.
     */
    val trackingName: String
        get() = when (this) {
            is Normal -> mechanic.trackingName
            Boss -> "Journey-boss"
        }

    val isBoss: Boolean
        get() = this is Boss

    companion object
}
