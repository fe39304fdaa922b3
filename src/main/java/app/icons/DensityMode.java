/*
 * Classic or Compact density choice, each constant carrying the string key that getKey returns, as
 * the Keyed interface requires.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DensityMode implements Keyed {
   Classic("classic"),
   Compact("compact");

   private static final EnumEntries<DensityMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private DensityMode(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
