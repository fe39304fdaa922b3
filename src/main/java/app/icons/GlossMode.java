/*
 * Flat or Gloss option; each constant keeps its string key in a final field that getKey returns.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GlossMode implements Keyed {
   Flat("flat"),
   Gloss("gloss");

   private static final EnumEntries<GlossMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private GlossMode(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
