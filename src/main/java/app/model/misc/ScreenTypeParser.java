package app.model.misc;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public abstract class ScreenTypeParser {

  // Falls back to TestVariant.A when no name is given.
  public static final TestVariant fromName(String screenTypeName) {
      if (screenTypeName != null) {
          TestVariant screenType = TestVariant.valueOf(screenTypeName);
          if (screenType != null) {
              return screenType;
          }
      }
      return TestVariant.A;
  }

  // Indices are 1-based; indices outside the known variants are skipped.
  public static final List fromIndices(List screenTypeIndices) {
      // A null list returns CollectionsKt.emptyList() instead of throwing.
      if (screenTypeIndices == null) return CollectionsKt.emptyList();

      ArrayList result = new ArrayList();

      for (Object index : screenTypeIndices) {
          // Every element must be a Number; a null element throws NullPointerException when
          // unboxed.
          int i = ((Number) index).intValue();
          // Shift to 0-based, so indices [1, 3] pick positions 0 and 2 of getAll().
          TestVariant screenType = (TestVariant) CollectionsKt.getOrNull(TestVariant.getAll(), i - 1);
          if (screenType != null) {
              result.add(screenType);
          }
      }

      return result;
  }
}
