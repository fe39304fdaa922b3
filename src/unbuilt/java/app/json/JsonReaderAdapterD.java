/*
 * Wraps the static readValueD as a JsonValueParser; read returns its result and lets IOExceptions
 * propagate.
 */
package app.json;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonReaderAdapterD implements Analytics.JsonValueParser {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        return Analytics.readValueD(jsonReader);
    }
}
