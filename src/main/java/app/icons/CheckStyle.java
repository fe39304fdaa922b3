/*
 * Two-option setting, Radio or Check, each holding the lowercase string key that the Keyed getKey
 * method returns.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CheckStyle implements Keyed {
   Radio("radio"),
   Check("check");

   private static final EnumEntries<CheckStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private CheckStyle(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
