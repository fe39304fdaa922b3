/*
 * Illustration or Mascot option whose keys, "illustration" and "mascot", match IllustrationSet and
 * MascotStyle exactly, so keys cannot identify the enum.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IllustrationMascot implements Keyed {
   Illustration("illustration"),
   Mascot("mascot");

   private static final EnumEntries<IllustrationMascot> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private IllustrationMascot(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
