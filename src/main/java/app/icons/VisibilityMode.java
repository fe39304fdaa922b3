/*
 * Default or Always visibility choice; each constant stores its lowercase key, which getKey
 * returns for callers working through Keyed.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VisibilityMode implements Keyed {
   Default("default"),
   Always("always");

   private static final EnumEntries<VisibilityMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private VisibilityMode(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
