/*
 * Serializes PracticeType as its enum constant name, a plain string, and parses it back by exact
 * name.
 */
package app.model.misc

import com.velmerel.view.practice.PracticeActivity.PracticeType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PracticeTypeSerializer : KSerializer<PracticeType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PracticeType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): PracticeType {
        // valueOf throws IllegalArgumentException for any string that is not an exact constant
        // name, so renamed constants fail to decode.
        return PracticeType.valueOf(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: PracticeType) {
        encoder.encodeString(value.name)
    }
}
