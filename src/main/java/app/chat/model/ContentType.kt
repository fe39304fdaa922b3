package app.chat.model

/** What an assistant message holds; decides its label and what can be copied or shared from it. */
enum class ContentType {
    PLAIN,
    VERSE,
    PRAYER,
    EXPLANATION,
    GUIDANCE
}
