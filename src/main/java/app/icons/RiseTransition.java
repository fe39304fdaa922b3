/*
 * Slide or Rise transition choice; getKey returns the string key that the private constructor
 * stored for the selected constant.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RiseTransition implements Keyed {
   Slide("slide"),
   Rise("rise");

   private static final EnumEntries<RiseTransition> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private RiseTransition(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
