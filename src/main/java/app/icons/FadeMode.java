/*
 * None or Fade option; getKey returns the key set in each constant's constructor, "none" or
 * "fade".
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FadeMode implements Keyed {
   None("none"),
   Fade("fade");

   private static final EnumEntries<FadeMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private FadeMode(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
