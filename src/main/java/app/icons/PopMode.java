/*
 * None or Pop option; each constant's string key, "none" or "pop", is returned as is by getKey.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PopMode implements Keyed {
   None("none"),
   Pop("pop");

   private static final EnumEntries<PopMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private PopMode(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
