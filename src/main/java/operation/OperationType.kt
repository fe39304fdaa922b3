package operation

/**
 * What a queued pending operation does to its record; its name is what the
 * `pending_operations.operation_type` column stores and the sync worker matches on.
 */
enum class OperationType {
    CREATE,
    UPDATE,
    DELETE,
}
