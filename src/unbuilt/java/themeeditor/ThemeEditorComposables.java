package themeeditor;

import app.res.DrawableIds;

import app.theme.AppTheme;

import ui.components.BottomSheetsKt;

import i1.d_2;

import jv.n0_2;

import x0.r0_2;

import yv.o_2;

public final class ThemeEditorComposables {
    public static final ThemeEditorComposables INSTANCE = new ThemeEditorComposables();
    /**
     * Built once at class load. The number given to d_2.c matches the one each render method
     * passes to a1.o_2.R, so keep them paired when editing.
     */
    private static o_2 topBarActionsContent = d_2.c(-1254810591, false,
            (o_2) (composer, changed) -> renderTopBarActions((a1.l_2) composer, (Integer) changed));
    private static o_2 closeIconContent = d_2.c(1689458890, false,
            (o_2) (composer, changed) -> renderCloseIcon((a1.l_2) composer, (Integer) changed));

    public ThemeEditorComposables() {
    }

    /**
     * Draws DrawableIds.closeIcon, tinted with the iconTint from AppTheme colors.
     */
    private static final n0_2 renderCloseIcon(a1.l_2 composer, int changed) {
        // The body is skipped only when the low two bits of changed equal 2; otherwise it draws.
        if (composer.p((changed & 3) != 2, changed & 1)) {
            if (a1.o_2.J()) {
                a1.o_2.R(1689458890, changed, -1, "com.velmerel.view.themes.editor.ComposableSingletons$ThemeEditorScreenKt.lambda$1689458890.<anonymous> (ThemeEditorScreen.kt:565)");
            }
            r0_2.b(r2.d_2.c(DrawableIds.closeIcon, composer, 0), "close", null, AppTheme.INSTANCE.getColors(composer, 6).getIconTint(), composer, 48, 4);
            if (a1.o_2.J()) {
                a1.o_2.Q();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    /**
     * Its only content is BottomSheetsKt.customDragHandler.
     */
    private static final n0_2 renderTopBarActions(a1.l_2 composer, int changed) {
        if (composer.p((changed & 3) != 2, changed & 1)) {
            if (a1.o_2.J()) {
                a1.o_2.R(-1254810591, changed, -1, "com.velmerel.view.themes.editor.ComposableSingletons$ThemeEditorScreenKt.lambda$-1254810591.<anonymous> (ThemeEditorScreen.kt:534)");
            }
            BottomSheetsKt.customDragHandler(composer, 0);
            if (a1.o_2.J()) {
                a1.o_2.Q();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    public final o_2 getTopBarActionsContent() {
        return topBarActionsContent;
    }

    public final o_2 getCloseIconContent() {
        return closeIconContent;
    }
}
