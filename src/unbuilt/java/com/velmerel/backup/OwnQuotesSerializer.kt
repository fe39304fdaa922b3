/*
 * Gson adapter for OwnQuote that serializes by handing the object back to the context and
 * deserializes as OwnWordBackupItem. The !! turns a null deserialization result into a
 * NullPointerException instead of returning null.
 */
package com.velmerel.backup

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import quotes.OwnQuote

class OwnQuotesSerializer:
    JsonSerializer<OwnQuote>,
    JsonDeserializer<OwnQuote> {

    override fun serialize(
        src: OwnQuote,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        return context.serialize(src)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): OwnQuote {
        // Always read back as the concrete backup item type
        return context.deserialize<OwnQuote>(json, OwnWordBackupItem::class.java)!!
    }
}
