package app.model.misc

import kotlinx.serialization.Serializable

/**
 * What an A/B test varies: app [parameters], or the texts ([terms]) its copies hold per variant.
 */
@Serializable
enum class TestType {
    parameters,
    terms
}
