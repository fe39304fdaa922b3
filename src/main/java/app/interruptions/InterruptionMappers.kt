package app.interruptions

import com.velmerel.interruptions.model.InterruptionDto

/**
 * Convierte una [InterruptionDto] en el modelo de dominio [Interruption].
 *
 * Devuelve `null` si el tipo o el disparador son desconocidos.
 */
fun InterruptionDto.toInterruption(): Interruption? {
    // An unknown type or trigger drops the whole entry, but the section is mapped without that
    // check.
    val validType = InterruptionType.fromDto(interruptionType) ?: return null
    val validTrigger = InterruptionTrigger.fromDto(trigger) ?: return null

    return Interruption(
        id = id,
        section = AppSection.fromDto(appSection),
        type = validType,
        trigger = validTrigger,
        conditions = conditionsFlattened,
        finalRank = finalRank,
        minVersion = minVersion
    )
}
