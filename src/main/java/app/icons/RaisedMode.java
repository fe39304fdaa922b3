/*
 * Flat or Raised option; its "flat" key is also used by a constant in GlossMode and WellMode, so
 * keys overlap.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RaisedMode implements Keyed {
   Flat("flat"),
   Raised("raised");

   private static final EnumEntries<RaisedMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private RaisedMode(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
