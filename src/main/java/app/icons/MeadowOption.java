/*
 * None or Meadow option; getKey returns the key given to each constant, "none" or "meadow",
 * through the Keyed interface.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MeadowOption implements Keyed {
   None("none"),
   Meadow("meadow");

   private static final EnumEntries<MeadowOption> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private MeadowOption(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
