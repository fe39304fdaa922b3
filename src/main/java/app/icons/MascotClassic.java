/*
 * Classic or Mascot choice carrying the same two keys as ClassicMascot; getKey returns whichever
 * key the constant was built with.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MascotClassic implements Keyed {
   Classic("classic"),
   Mascot("mascot");

   private static final EnumEntries<MascotClassic> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private MascotClassic(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
