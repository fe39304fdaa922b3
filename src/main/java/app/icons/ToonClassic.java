/*
 * Classic or Toon choice with the same constant names and keys as ToonStyle; getKey returns the
 * stored string key.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ToonClassic implements Keyed {
   Classic("classic"),
   Toon("toon");

   private static final EnumEntries<ToonClassic> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private ToonClassic(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
