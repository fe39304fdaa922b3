package app.model.misc

/** How the user rated a word: not yet ([None]), liked it ([Like]) or disliked it ([Dislike]). */
enum class LikeStatus {
    None,
    Like,
    Dislike
}
