/*
 * Serializable singleton whose fixed SerialName sets its encoded type name.
 */
package quiz2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velmerel.view.quiz.PracticeReminderNavigation")
internal data object PracticeReminderNavigation
