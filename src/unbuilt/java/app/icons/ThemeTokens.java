/*
 * Gives composable code one shared entry point for reading the current theme: each getter pulls a
 * value from a Compose composition local through the caller's Composer and casts it to the type it
 * returns. The getters keep no state, and INSTANCE is the only object since the constructor is
 * private. Each must be called during composition with that composition's Composer.
 */
package app.icons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ThemeTokens {
   public static final ThemeTokens INSTANCE = new ThemeTokens();

   private ThemeTokens() {
   }

   public final ColorScheme getColorScheme(Composer composer, int changed) {
      // The start and end trace calls are each guarded by the same check, so with tracing off no
      // trace work is done; they must stay paired around the read.
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(2103129453, changed, -1, "com.example.view.theme.AppTheme.<get-colorScheme> (AppTheme.kt:39)");
      }

      // consume returns the value provided for this local by the nearest enclosing provider, or
      // the local's default; the cast assumes that value is a ColorScheme and throws
      // ClassCastException otherwise.
      ColorScheme colorScheme = (ColorScheme)composer.consume(ColorsKt.getDefaultColorsLocal());
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return colorScheme;
   }

   public final IconSet getTypography(Composer composer, int changed) {
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(1216543916, changed, -1, "com.example.view.theme.AppTheme.<get-typography> (AppTheme.kt:44)");
      }

      // Despite the getter's name, the value read here is cast to IconSet, so whatever is provided
      // for this local must be an IconSet.
      IconSet typography = (IconSet)composer.consume(ConsentSupplier.g());
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return typography;
   }

   /**
    * getShapes, getBorders, getStyles and getDimensions follow the same pattern, each reading a
    * different SnackbarComposeHost local and casting to the type it returns.
    */
   public final SubscriptionHelpersKt getShapes(Composer composer, int changed) {
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-826720241, changed, -1, "com.example.view.theme.AppTheme.<get-shapes> (AppTheme.kt:49)");
      }

      SubscriptionHelpersKt shapes = (SubscriptionHelpersKt)composer.consume(SnackbarComposeHost.C());
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return shapes;
   }

   public final Dimensions getBorders(Composer composer, int changed) {
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1474550844, changed, -1, "com.example.view.theme.AppTheme.<get-borders> (AppTheme.kt:54)");
      }

      Dimensions borders = (Dimensions)composer.consume(SnackbarComposeHost.A());
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return borders;
   }

   public final ABTestRefresher getStyles(Composer composer, int changed) {
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(345028095, changed, -1, "com.example.view.theme.AppTheme.<get-styles> (AppTheme.kt:59)");
      }

      ABTestRefresher styles = (ABTestRefresher)composer.consume(SnackbarComposeHost.D());
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return styles;
   }

   public final ActivityRecordMapper getDimensions(Composer composer, int changed) {
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(1416918666, changed, -1, "com.example.view.theme.AppTheme.<get-dimensions> (AppTheme.kt:64)");
      }

      ActivityRecordMapper dimensions = (ActivityRecordMapper)composer.consume(SnackbarComposeHost.B());
      if(ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return dimensions;
   }
}
