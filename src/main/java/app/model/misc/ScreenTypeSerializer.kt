/*
 * Writes ScreenType as its constant name and reads it back, mapping unrecognised names to
 * ScreenType.unknown instead of failing.
 */
package app.model.misc

import kotlinx.serialization.KSerializer
import onboarding.ScreenType
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ScreenTypeSerializer : KSerializer<ScreenType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ScreenType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ScreenType {
        val value = decoder.decodeString()
        // Exact, case-sensitive match; any other name yields unknown, which filterScreens then
        // drops rather than showing.
        return ScreenType.entries.firstOrNull { it.name == value } ?: ScreenType.unknown
    }

    override fun serialize(encoder: Encoder, value: ScreenType) {
        encoder.encodeString(value.name)
    }
}
