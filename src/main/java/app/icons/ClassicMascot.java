/*
 * Choice between Classic and Mascot; each constant stores a fixed string key, returned unchanged
 * by getKey for Keyed callers.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ClassicMascot implements Keyed {
   Classic("classic"),
   Mascot("mascot");

   private static final EnumEntries<ClassicMascot> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private ClassicMascot(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
