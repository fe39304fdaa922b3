/*
 * Material or Toon option; each constant holds its lowercase key in a final field that the Keyed
 * getKey method returns.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MaterialToon implements Keyed {
   Material("material"),
   Toon("toon");

   private static final EnumEntries<MaterialToon> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private MaterialToon(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
