package model

import kotlinx.serialization.Serializable

/**
 * How a test's audience is bounded by days of use: at least the minimum ([less]), at most the
 * maximum ([more]), or [between] both, inclusive.
 */
@Serializable
enum class UsageType {
    less,
    more,
    between
}
