/*
 * Serializes a Date as its epoch-millisecond long and rebuilds it through TimeUtils.fromMillis on
 * decode.
 */
package app.model.misc

import app.screen.TimeUtils
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("Date")

    override fun serialize(encoder: Encoder, value: Date) {
        // Only the millisecond instant is written; for example, a Date one second after the epoch
        // encodes as 1000.
        encoder.encodeLong(value.time)
    }

    override fun deserialize(decoder: Decoder): Date {
        return TimeUtils.fromMillis(decoder.decodeLong())
    }
}
