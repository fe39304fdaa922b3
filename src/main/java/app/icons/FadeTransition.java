/*
 * Same two keys as FadeMode, "none" and "fade", so a key string alone does not tell which enum
 * produced it.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FadeTransition implements Keyed {
   None("none"),
   Fade("fade");

   private static final EnumEntries<FadeTransition> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private FadeTransition(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
