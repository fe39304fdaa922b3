/*
 * Prompt text, optional id and date, Dotted type by default.
 */
package app.model.misc

data class Prompt(val id: String? = null, val type: PromptType = PromptType.Dotted, val prompt: String, val date: String? = null)
