/*
 * Lottie or Mascot option; each constant's string key is set once by the private constructor and
 * read back through getKey.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LottieMascot implements Keyed {
   Lottie("lottie"),
   Mascot("mascot");

   private static final EnumEntries<LottieMascot> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;

   private LottieMascot(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
