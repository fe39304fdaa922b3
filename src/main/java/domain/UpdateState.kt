package domain

/** Where a widget's content update stands; [Idle] is a widget waiting for its next update. */
enum class UpdateState {
    Idle
}
