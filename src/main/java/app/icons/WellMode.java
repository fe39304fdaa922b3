/*
 * Flat or Well option; getKey returns the key fixed when each constant was constructed, "flat" or
 * "well".
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WellMode implements Keyed {
   Flat("flat"),
   Well("well");

   private static final EnumEntries<WellMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private WellMode(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
