/*
 * None or Sphere style; each constant keeps its fixed string key, which getKey returns to any
 * caller using the Keyed interface.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SphereStyle implements Keyed {
   None("none"),
   Sphere("sphere");

   private static final EnumEntries<SphereStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private SphereStyle(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
