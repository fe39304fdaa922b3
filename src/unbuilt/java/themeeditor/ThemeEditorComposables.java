/*
 * Keeps two prebuilt composable lambdas: one paints a close icon tinted with the app theme's icon
 * color, the other calls BottomSheetsKt.customDragHandler. Each static field wraps a private
 * render method with composableLambdaInstance at class load. The getters return those shared
 * objects.
 */
package themeeditor;

import app.res.DrawableIds;

import theme.AppTheme;

import ui.components.BottomSheetsKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import androidx.compose.material3.IconKt;

import kotlin.jvm.functions.Function2;

public final class ThemeEditorComposables {
    /**
     * The getters read static fields, so INSTANCE and any object made with the public constructor
     * hand out the same lambdas.
     */
    public static final ThemeEditorComposables INSTANCE = new ThemeEditorComposables();
    /**
     * Built once at class load. The number given to ComposableLambdaKt.composableLambdaInstance matches the one each render method
     * passes to ComposerKt.traceEventStart, so keep them paired when editing.
     */
    private static Function2 topBarActionsContent = ComposableLambdaKt.composableLambdaInstance(-1254810591, false,
            (Function2) (composer, changed) -> renderTopBarActions((androidx.compose.runtime.Composer) composer, (Integer) changed));
    /**
     * Wraps renderCloseIcon under the key 1689458890, which that method also uses for tracing.
     */
    private static Function2 closeIconContent = ComposableLambdaKt.composableLambdaInstance(1689458890, false,
            (Function2) (composer, changed) -> renderCloseIcon((androidx.compose.runtime.Composer) composer, (Integer) changed));

    public ThemeEditorComposables() {
    }

    private static final Unit renderCloseIcon(androidx.compose.runtime.Composer composer, int changed) {
        // The icon is drawn unless the low two bits of changed equal 2 and the composer is
        // skipping; in that case skipToGroupEnd keeps the earlier output in place.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(1689458890, changed, -1, "com.velmerel.view.themes.editor.ComposableSingletons$ThemeEditorScreenKt.lambda$1689458890.<anonymous> (ThemeEditorScreen.kt:565)");
            }
            // painterResource loads DrawableIds.closeIcon; "close" and AppTheme's icon tint are
            // passed along with it.
            IconKt.b(androidx.compose.ui.res.PainterResources_androidKt.painterResource(DrawableIds.closeIcon, composer, 0), "close", null, AppTheme.INSTANCE.getColors(composer, 6).getIconTint(), composer, 48, 4);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderTopBarActions(androidx.compose.runtime.Composer composer, int changed) {
        // Same skip test as renderCloseIcon; the body draws nothing but customDragHandler, called
        // with changed 0.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(-1254810591, changed, -1, "com.velmerel.view.themes.editor.ComposableSingletons$ThemeEditorScreenKt.lambda$-1254810591.<anonymous> (ThemeEditorScreen.kt:534)");
            }
            BottomSheetsKt.customDragHandler(composer, 0);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the lambda built around renderTopBarActions.
     */
    public final Function2 getTopBarActionsContent() {
        return topBarActionsContent;
    }

    public final Function2 getCloseIconContent() {
        return closeIconContent;
    }
}
