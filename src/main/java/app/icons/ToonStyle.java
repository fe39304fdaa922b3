/*
 * Classic or Toon style; since ToonClassic uses identical keys, a "toon" key alone does not say
 * which enum it came from.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ToonStyle implements Keyed {
   Classic("classic"),
   Toon("toon");

   private static final EnumEntries<ToonStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private ToonStyle(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
