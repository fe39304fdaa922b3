package app.model.misc

/** The prompt text with a trailing run of three or more dots replaced by a single space. */
fun Prompt.cleanPrompt(): String = if (type == PromptType.Dotted) prompt.replace(Regex("\\.{3,}$"), " ") else prompt

/** The prompt text truncated to [maxChars] with an ellipsis; dotted prompts are returned whole. */
fun Prompt.truncatePrompt(maxChars: Int = 25): String = if (type == PromptType.Dotted) prompt else prompt.takeIf { prompt.length <= maxChars } ?: "${prompt.substring(0, maxChars - 3)}..."
