/*
 * Illustration or Mascot choice; getKey returns the constant's stored string key, the same pair of
 * keys as in IllustrationMascot.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IllustrationSet implements Keyed {
   Illustration("illustration"),
   Mascot("mascot");

   private static final EnumEntries<IllustrationSet> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private IllustrationSet(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
