/*
 * Illustration or Mascot style; keys repeat those of IllustrationMascot and IllustrationSet, so
 * only the enum type tells them apart.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MascotStyle implements Keyed {
   Illustration("illustration"),
   Mascot("mascot");

   private static final EnumEntries<MascotStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private MascotStyle(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
