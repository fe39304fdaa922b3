package purchase

/** What a paywall's purchase attempt ended in: nothing yet, bought, failed, or restored. */
enum class PurchaseEvent {
    None,
    Success,
    Failure,
    Restored,
}
