/*
 * Nine named swatch constants without string keys; getEntries returns them in declaration order,
 * built once from values() at class initialisation.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SwatchPalette {
   Paper,
   Mint,
   Butter,
   Lilac,
   Coral,
   Sky,
   Aqua,
   Ink,
   Muted;

   private static final EnumEntries<SwatchPalette> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<SwatchPalette> getEntries() {
      return $ENTRIES;
   }
}
