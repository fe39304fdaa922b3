package domain

/**
 * Where a widget's content update stands; [Idle] is a widget waiting for its next update,
 * [Revealed] one that has shown the content of its current period (the fortune cookie, once
 * tapped, until its daily reset puts it back to [Idle]).
 */
enum class UpdateState {
    Idle,
    Revealed
}
