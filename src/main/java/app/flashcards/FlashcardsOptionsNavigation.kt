/*
 * Argument-free serializable navigation route to the flashcards options screen, under a fixed
 * serial name.
 */
package app.flashcards

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velmerel.view.quiz.flashcards.FlashcardsOptionsNavigation")
data object FlashcardsOptionsNavigation
