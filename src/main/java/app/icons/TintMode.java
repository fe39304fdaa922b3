/*
 * Plain or Tinted option; getKey returns each constant's stored key, "plain" or "tinted", through
 * Keyed.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TintMode implements Keyed {
   Plain("plain"),
   Tinted("tinted");

   private static final EnumEntries<TintMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private TintMode(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
