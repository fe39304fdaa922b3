/*
 * None or Mascot option whose getKey returns "none" or "mascot", the string fixed at construction
 * for each constant.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MascotOption implements Keyed {
   None("none"),
   Mascot("mascot");

   private static final EnumEntries<MascotOption> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private MascotOption(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
