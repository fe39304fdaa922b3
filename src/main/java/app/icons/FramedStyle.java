/*
 * Plain or Framed option exposed through Keyed; getKey hands back the constructor's string key for
 * the chosen constant.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FramedStyle implements Keyed {
   Plain("plain"),
   Framed("framed");

   private static final EnumEntries<FramedStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private FramedStyle(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
