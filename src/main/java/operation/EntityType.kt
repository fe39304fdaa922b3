package operation

/**
 * The kind of record a queued pending operation applies to. [value] is what the
 * `pending_operations.entity_type` column stores and the sync worker matches on: the name of the
 * remote table the record goes to.
 */
enum class EntityType(val value: String) {
    COLLECTION("user_collection"),
    USER_QUOTE("user_quote"),
    USER_QUOTE_COLLECTION("user_quote_collection"),
    USER_QUOTE_FAVORITE("user_quote_favorite"),
    USER_OWN_QUOTE("user_own_quote"),
    USER_OWN_QUOTE_COLLECTION("user_own_quote_collection"),
    USER_OWN_QUOTE_FAVORITE("user_own_quote_favorite"),
    USER_MUTED_CONTENT("user_muted_content"),
}
