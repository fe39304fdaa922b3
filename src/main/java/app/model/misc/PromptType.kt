package app.model.misc

/**
 * How a prompt's text is shaped: [Dotted] prompts end in a run of dots for the user to complete
 * and are shown whole; [Plain] prompts are full sentences, shortened when shown small.
 */
enum class PromptType {
    Dotted,
    Plain
}
