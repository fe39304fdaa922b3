/*
 * Domain record of one interruption, built from its DTO only when its type and trigger are known.
 */
package app.interruptions

data class Interruption(
    val id: String,
    val section: AppSection,
    val type: InterruptionType,
    val trigger: InterruptionTrigger,
    val conditions: List<Any>,
    val finalRank: Int,
    val minVersion: String?
)
