/*
 * Plain or Meadow style whose keys, "plain" and "meadow", are read through getKey; the key field
 * is final and set once.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MeadowStyle implements Keyed {
   Plain("plain"),
   Meadow("meadow");

   private static final EnumEntries<MeadowStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private MeadowStyle(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
