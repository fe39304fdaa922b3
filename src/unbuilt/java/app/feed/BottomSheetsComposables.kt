/*
 * Supplies a fixed set of reusable composable lambdas for bottom sheets: 140dp illustrations,
 * sheet handles, icons, a bulleted box, a notice box, and sample sheets wired to do-nothing
 * callbacks. Every lambda takes the same path. It asks the composer whether it must run, wraps its
 * body in optional trace events, and emits content through BottomSheets or the foundation layout
 * primitives; otherwise it skips to the end of its group. Colors, shapes, sizes and typography all
 * come from AppTheme, read through the same composer. Slot reads, replace groups and layout nodes
 * must open and close in the same fixed order on every run.
 */
package app.feed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import announcements.AnnouncementType
import billing.PaywallProducts
import billing.PrimaryProduct
import billing.SecondaryProduct
import com.velmerel.model.themes.ThemeOption
import res.Drawables
import com.velmerel.vocabulary.R.string as Strings
import theme.AppTheme
import theme.ArtworkStyle
import theme.IllustrationStyle
import app.icons.SwatchPalette as Palette
import theme.isDark
import theme.palette
import androidx.compose.material3.Icon
import androidx.compose.material3.Text

/**
 * As an object, it builds each property once, on first access, and every reader gets that same
 * lambda instance. A receiving composable can then treat the argument as unchanged between runs
 * and skip its own work.
 */
object BottomSheetsComposables {

    /**
     * Shows the start illustration in a fixed 140dp square. Like every two-argument lambda here,
     * it receives the composer and a flags word. When shouldExecute returns false, the whole body
     * is bypassed and the output from the previous run stays in place.
     */
    val startIllustration = composableLambdaInstance(1442356079, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            // The start and end trace events are both guarded by isTraceInProgress, so when
            // tracing is off they cost only that check. The label string identifies this lambda in
            // trace output.
            if (isTraceInProgress()) traceEventStart(
                1442356079,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1442356079.<anonymous> (BottomSheets.kt:283)"
            )
            // Most illustrations in this object use this same 140.dp square, so sheets that swap
            // between them keep the same footprint.
            Image(
                painterResource(Drawables.illustrationStart, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            // This end event closes the start event opened above under the same guard.
            if (isTraceInProgress()) traceEventEnd()
        } else {
            // skipToGroupEnd moves the composer past this group's stored slots and nodes without
            // touching them. It has to be called rather than simply returning, or the composer
            // would stay positioned inside this group.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Uses the same 140dp layout as startIllustration, but recolors the drawable. The tint filter
     * paints it in the theme's current content color, so one asset serves every color scheme.
     */
    val tintedIllustration = composableLambdaInstance(2087532922, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                2087532922,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$2087532922.<anonymous> (BottomSheets.kt:360)"
            )
            // AppTheme.colors is read on each run, so the tint always matches the colors in effect
            // at that moment.
            Image(
                painterResource(Drawables.illustrationTinted, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, ColorFilter.tint(AppTheme.colors(composer, 6).content()), composer, 432, 56
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * One of six lambdas whose only content is BottomSheets.SheetHandle. Each has its own key and
     * is a separate instance, so each can go to a different caller while staying stable for that
     * caller.
     */
    val sheetHandle = composableLambdaInstance(822140964, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                822140964,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$822140964.<anonymous> (BottomSheets.kt:421)"
            )
            BottomSheets.SheetHandle(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Second handle lambda. Its body matches sheetHandle; only its key and trace label differ.
     */
    val secondSheetHandle = composableLambdaInstance(1421651963, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1421651963,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1421651963.<anonymous> (BottomSheets.kt:550)"
            )
            BottomSheets.SheetHandle(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Passes the leading icon's painter and the theme content color to Icon. The second argument
     * is null here, where closeIcon passes text in that position.
     */
    val leadingIcon = composableLambdaInstance(844720269, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                844720269,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$844720269.<anonymous> (BottomSheets.kt:859)"
            )
            // The color comes from the same AppTheme content color that tintedIllustration uses
            // for its tint, so icon and illustration colors stay in step.
            Icon(
                painterResource(Drawables.iconLeading, composer, 0), null,
                tint = AppTheme.colors(composer, 6).content()
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders ThemePreviewSheet with a fresh ThemeOption, the label "preview" and four do-nothing
     * callbacks. The ThemeOption is constructed on every run rather than remembered, so the sheet
     * receives a new object each time this body executes.
     */
    private val themePreview = composableLambdaInstance(162141253, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                162141253,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$162141253.<anonymous> (BottomSheets.kt:1003)"
            )
            val theme = ThemeOption()
            // rememberedValue returns Composer.Empty only the first time this slot is read. The
            // empty lambda is stored then and read back on later runs, so the callback keeps the
            // same identity across runs.
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            // Slots are read strictly in call order, so these four remember blocks must keep their
            // sequence. A conditional read placed between them would hand each later read the
            // value stored for a different callback.
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            var onThird = composer.rememberedValue()
            if (onThird === Composer.Empty) {
                onThird = {}
                composer.updateRememberedValue(onThird)
            }
            var onFourth = composer.rememberedValue()
            if (onFourth === Composer.Empty) {
                onFourth = {}
                composer.updateRememberedValue(onFourth)
            }
            // The casts are needed because rememberedValue is typed Any?. Each of these slots only
            // ever holds the () -> Unit stored just above.
            BottomSheets.ThemePreviewSheet(
                "preview", theme, false,
                onFirst as () -> Unit, onSecond as () -> Unit, onThird as () -> Unit, onFourth as () -> Unit,
                0.0f, composer, 1797510, 128
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Third handle lambda, with the same body as sheetHandle.
     */
    val thirdSheetHandle = composableLambdaInstance(2039352999, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                2039352999,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$2039352999.<anonymous> (BottomSheets.kt:1087)"
            )
            BottomSheets.SheetHandle(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Makes the same call as leadingIcon, but with the close painter and the text "close" as the
     * second argument.
     */
    val closeIcon = composableLambdaInstance(2134432842, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                2134432842,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$2134432842.<anonymous> (BottomSheets.kt:1150)"
            )
            Icon(
                painterResource(Drawables.iconClose, composer, 0), "close",
                tint = AppTheme.colors(composer, 6).content()
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows the plain illustration at 140dp inside a replace group opened with its own key.
     */
    val plainIllustration = composableLambdaInstance(-467028147, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -467028147,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-467028147.<anonymous> (BottomSheets.kt:1247)"
            )
            // startReplaceGroup and endReplaceGroup must stay paired. An unmatched start would
            // leave the composer's group stack out of step for everything emitted after this
            // lambda.
            composer.startReplaceGroup(-1836202974)
            Image(
                painterResource(Drawables.illustrationPlain, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            // Closes the group opened just before the Image, so the image's slots stay inside it.
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Alternate illustration, with the same 140dp size and replace-group bracket as
     * plainIllustration. Its group key differs, so the two groups' slots are never confused.
     */
    val alternateIllustration = composableLambdaInstance(-227555680, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -227555680,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-227555680.<anonymous> (BottomSheets.kt:1298)"
            )
            // This key belongs only to this lambda's group. Reusing another group's key at the
            // same position would let the composer match stale slots.
            composer.startReplaceGroup(-1652195788)
            Image(
                painterResource(Drawables.illustrationAlternate, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shared illustration at 140dp with no surrounding replace group. groupedSharedIllustration,
     * secondSharedIllustration and thirdSharedIllustration draw the same drawable at the same
     * size.
     */
    val sharedIllustration = composableLambdaInstance(849746941, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                849746941,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$849746941.<anonymous> (BottomSheets.kt:1420)"
            )
            Image(
                painterResource(Drawables.illustrationShared, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders PromptSheet with two do-nothing callbacks, which are stored on the first run and
     * read back on later runs.
     */
    private val promptSheetPreview = composableLambdaInstance(-1180201118, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -1180201118,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-1180201118.<anonymous> (BottomSheets.kt:1436)"
            )
            // Both callbacks are cached in consecutive slots, and that order must not change
            // between runs.
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            BottomSheets.PromptSheet(onFirst as () -> Unit, onSecond as () -> Unit, composer, 54)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Same shared drawable and size as sharedIllustration, but wrapped in a replace group with its
     * own key.
     */
    val groupedSharedIllustration = composableLambdaInstance(110588138, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                110588138,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$110588138.<anonymous> (BottomSheets.kt:1475)"
            )
            composer.startReplaceGroup(291750675)
            Image(
                painterResource(Drawables.illustrationShared, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Builds a clipped, bordered, tinted box holding four bullet lines, with colors chosen by
     * whether AppTheme's style is dark. Unlike most lambdas here, it emits its Box and Column
     * layout nodes directly through the composer.
     */
    val dualTextSheetContent = composableLambdaInstance(1987857033, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1987857033,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1987857033.<anonymous> (BottomSheets.kt:1492)"
            )
            // The dark flag is read once and reused for both color choices, so border and
            // background always agree on a single theme state.
            val c = AppTheme.style(composer, 6).isDark()
            val sheetModifier = Modifier.clip(AppTheme.shapes(composer, 6).sheet())
            val f = AppTheme.dimens(composer, 6).borderWidth()
            val textSecondary: Color
            // In dark mode the border uses the Paper palette's border color; otherwise it uses the
            // surface color. Despite its name, textSecondary holds this border color.
            if (c) {
                // Each branch opens a replace group with a distinct key. A theme switch then
                // replaces this group's slots instead of reading the other branch's stored values.
                // The single endReplaceGroup below closes whichever group was opened.
                composer.startReplaceGroup(-929824020)
                textSecondary = AppTheme.colors(composer, 6).palette(Palette.Paper).border()
            } else {
                composer.startReplaceGroup(-929823047)
                textSecondary = AppTheme.colors(composer, 6).surface()
            }
            composer.endReplaceGroup()
            // The clip comes first in the chain, so everything after it is cut to the sheet shape.
            // The border is drawn with that same shape, so its outline follows the clipped edge.
            val composed = sheetModifier.border(f, textSecondary, AppTheme.shapes(composer, 6).sheet())
            val bodyFont: Color
            // The background is surfaceVariant in dark mode, otherwise the tint color at 40%
            // alpha. The variable named bodyFont holds this background color.
            if (c) {
                composer.startReplaceGroup(-929816679)
                bodyFont = AppTheme.colors(composer, 6).surfaceVariant()
            } else {
                composer.startReplaceGroup(-929814693)
                bodyFont = AppTheme.colors(composer, 6).tint().copy(alpha = 0.4f)
            }
            composer.endReplaceGroup()
            // Order matters here. The border sits outside the background, so it draws over the
            // background's edge. Padding is innermost and gives the content 16dp left and right
            // and 24dp top and bottom.
            val boxModifier = composed.background(bodyFont).padding(16.dp, 24.dp)

            // Box layout node
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxKeyHash = composer.compositeKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            // materializeModifier resolves any composed parts of the modifier chain against this
            // composer before the result is set on the node.
            val boxMaterialized = materializeModifier(composer, boxModifier)
            val boxFactory = ComposeUiNode.Constructor
            // invalidApplier throws when the composer is not driving a UI-node applier. Layout
            // nodes are therefore never emitted into a tree of another kind.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On the first composition a node is created with ComposeUiNode.Constructor. On later
            // runs useNode takes the existing node, and the setters below update it.
            if (composer.inserting) {
                composer.createNode(boxFactory)
            } else {
                composer.useNode()
            }
            // Updater.set writes a property only while inserting or when the value differs from
            // the last one stored. Unchanged policies and composition locals therefore cause no
            // node writes.
            val boxUpdater = Updater<ComposeUiNode>(composer)
            boxUpdater.set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            boxUpdater.set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val boxSetKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash follows the same compare-then-apply rule by hand. It is remembered
            // here, so later runs write it to the node only when it changes.
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                composer.updateRememberedValue(boxKeyHash)
                composer.apply(boxKeyHash, boxSetKeyHash)
            }
            // The modifier is set last, after the measure policy, locals and key hash are already
            // on the node.
            boxUpdater.set(boxMaterialized, ComposeUiNode.SetModifier)

            // Column layout node
            val columnModifier = Modifier.fillMaxWidth()
            // Children are start-aligned and spaced 10dp apart. With four bullets that gives three
            // gaps, or 30dp of spacing in total on top of the lines' own heights.
            val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.Start, composer, 6)
            val columnKeyHash = composer.compositeKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = materializeModifier(composer, columnModifier)
            val columnFactory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // This node opens inside the Box and must close before it, so the first of the two
            // endNode calls at the end belongs to it.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater<ComposeUiNode>(composer)
            columnUpdater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            columnUpdater.set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val columnSetKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The compare-then-apply rule for the key hash works the same way as for the Box
            // above.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.apply(columnKeyHash, columnSetKeyHash)
            }
            columnUpdater.set(columnMaterialized, ComposeUiNode.SetModifier)

            // Each bullet's text is built inside its own replace group with a unique key, which
            // keeps the four builders' slots apart.
            composer.startReplaceGroup(-1026997159)
            val firstBuilder = AnnotatedString.Builder()
            // pushStyle returns an index, and popping to it in finally ends the bold span even if
            // append throws. Only the bullet mark is bold; the resource text appended after it
            // stays plain.
            val firstIndex = firstBuilder.pushStyle(SpanStyle(fontWeight = FontWeight.Companion.b()))
            try {
                // The mark is a middle dot followed by a space. The bold span therefore covers
                // exactly two characters, and the resource text begins at index 2.
                firstBuilder.append("\u00b7 ")
            } finally {
                firstBuilder.pop(firstIndex)
            }
            // stringResource resolves against the current configuration on each run, so the bullet
            // text follows locale changes.
            firstBuilder.append(stringResource(Strings.sheetBulletOne, composer, 0))
            val bulletOne = firstBuilder.toAnnotatedString()
            composer.endReplaceGroup()
            val firstStyle = AppTheme.typography(composer, 6).body()
            val firstAlign = TextAlign.Companion.d()
            val firstColor = AppTheme.colors(composer, 6).content()
            // Each line passes fillMaxWidth, the body typography, the content color and the
            // alignment value to Text.
            Text(
                bulletOne, Modifier.fillMaxWidth(), firstColor,
                textAlign = firstAlign, style = firstStyle
            )

            // Second bullet, built the same way as the first. The variable textSecondary2 holds
            // this bullet's annotated text.
            composer.startReplaceGroup(-1026977415)
            val secondBuilder = AnnotatedString.Builder()
            val secondIndex = secondBuilder.pushStyle(SpanStyle(fontWeight = FontWeight.Companion.b()))
            try {
                secondBuilder.append("\u00b7 ")
            } finally {
                secondBuilder.pop(secondIndex)
            }
            secondBuilder.append(stringResource(Strings.sheetBulletTwo, composer, 0))
            val textSecondary2 = secondBuilder.toAnnotatedString()
            composer.endReplaceGroup()
            val secondStyle = AppTheme.typography(composer, 6).body()
            val secondAlign = TextAlign.Companion.d()
            val secondColor = AppTheme.colors(composer, 6).content()
            Text(
                textSecondary2, Modifier.fillMaxWidth(), secondColor,
                textAlign = secondAlign, style = secondStyle
            )

            // Third bullet, with the same bold-mark-then-plain-text structure and its own group
            // key.
            composer.startReplaceGroup(-1026957671)
            val thirdBuilder = AnnotatedString.Builder()
            val thirdIndex = thirdBuilder.pushStyle(SpanStyle(fontWeight = FontWeight.Companion.b()))
            try {
                thirdBuilder.append("\u00b7 ")
            } finally {
                thirdBuilder.pop(thirdIndex)
            }
            thirdBuilder.append(stringResource(Strings.sheetBulletThree, composer, 0))
            val bulletThree = thirdBuilder.toAnnotatedString()
            composer.endReplaceGroup()
            val thirdStyle = AppTheme.typography(composer, 6).body()
            val thirdAlign = TextAlign.Companion.d()
            val thirdColor = AppTheme.colors(composer, 6).content()
            Text(
                bulletThree, Modifier.fillMaxWidth(), thirdColor,
                textAlign = thirdAlign, style = thirdStyle
            )

            // Fourth and last bullet. It is the fourth child of the Column, which gives the three
            // 10dp gaps.
            composer.startReplaceGroup(-1026937927)
            val fourthBuilder = AnnotatedString.Builder()
            val fourthIndex = fourthBuilder.pushStyle(SpanStyle(fontWeight = FontWeight.Companion.b()))
            try {
                fourthBuilder.append("\u00b7 ")
            } finally {
                fourthBuilder.pop(fourthIndex)
            }
            fourthBuilder.append(stringResource(Strings.sheetBulletFour, composer, 0))
            val bulletFour = fourthBuilder.toAnnotatedString()
            composer.endReplaceGroup()
            val fourthStyle = AppTheme.typography(composer, 6).body()
            val fourthAlign = TextAlign.Companion.d()
            val fourthColor = AppTheme.colors(composer, 6).content()
            Text(
                bulletFour, Modifier.fillMaxWidth(), fourthColor,
                textAlign = fourthAlign, style = fourthStyle
            )
            // The first endNode closes the Column and the second closes the Box, matching the two
            // startReusableNode calls in reverse order.
            composer.endNode()
            composer.endNode()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Another 140dp copy of the shared illustration, held as a separate stable instance.
     */
    val secondSharedIllustration = composableLambdaInstance(791882294, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                791882294,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$791882294.<anonymous> (BottomSheets.kt:1599)"
            )
            Image(
                painterResource(Drawables.illustrationShared, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders ChoiceSheet with three do-nothing callbacks. They are created on the first run and
     * then read back from their slots in the same order.
     */
    private val choiceSheetPreview = composableLambdaInstance(858547949, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                858547949,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$858547949.<anonymous> (BottomSheets.kt:1615)"
            )
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            var onThird = composer.rememberedValue()
            if (onThird === Composer.Empty) {
                onThird = {}
                composer.updateRememberedValue(onThird)
            }
            BottomSheets.ChoiceSheet(
                onFirst as () -> Unit, onSecond as () -> Unit, onThird as () -> Unit, composer, 438
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Decorative illustration at 140dp with a null content description, so accessibility services
     * give it no label.
     */
    val decorativeIllustration = composableLambdaInstance(-1013125765, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -1013125765,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-1013125765.<anonymous> (BottomSheets.kt:1637)"
            )
            Image(
                painterResource(Drawables.illustrationDecorative, composer, 0), null,
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders CountActionsSheet with the fixed count 20 and three remembered do-nothing callbacks.
     */
    private val countActionsSheetPreview = composableLambdaInstance(1902160783, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1902160783,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1902160783.<anonymous> (BottomSheets.kt:1667)"
            )
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            var onThird = composer.rememberedValue()
            if (onThird === Composer.Empty) {
                onThird = {}
                composer.updateRememberedValue(onThird)
            }
            // The count is a literal, so every run of this lambda shows the same value.
            BottomSheets.CountActionsSheet(
                20, onFirst as () -> Unit, onSecond as () -> Unit, onThird as () -> Unit, composer, 3510
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Third separate instance that draws the shared illustration at 140dp.
     */
    val thirdSharedIllustration = composableLambdaInstance(-1576273092, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -1576273092,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-1576273092.<anonymous> (BottomSheets.kt:1708)"
            )
            Image(
                painterResource(Drawables.illustrationShared, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Secondary illustration at 140dp, wrapped in its own replace group.
     */
    private val secondaryIllustration = composableLambdaInstance(1267130808, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1267130808,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1267130808.<anonymous> (BottomSheets.kt:1749)"
            )
            composer.startReplaceGroup(626905746)
            Image(
                painterResource(Drawables.illustrationSecondary, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Feature illustration in the usual 140dp square.
     */
    val featureIllustration = composableLambdaInstance(-344269608, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -344269608,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-344269608.<anonymous> (BottomSheets.kt:1939)"
            )
            Image(
                painterResource(Drawables.illustrationFeature, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Fourth handle lambda, with the same body as sheetHandle.
     */
    val fourthSheetHandle = composableLambdaInstance(-768307921, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -768307921,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-768307921.<anonymous> (BottomSheets.kt:1984)"
            )
            BottomSheets.SheetHandle(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Sets only the artwork's width, 80dp, so the modifier leaves its height to the image's own
     * measuring, and clips it to the theme's image shape. Like decorativeIllustration, it passes a
     * null content description.
     */
    val roundedArtwork = composableLambdaInstance(456689734, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                456689734,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$456689734.<anonymous> (BottomSheets.kt:2085)"
            )
            Image(
                painterResource(Drawables.artworkRounded, composer, 0), null,
                Modifier.width(80.dp).clip(AppTheme.shapes(composer, 6).image()), null, null,
                0.0f, null, composer, 48, 120
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    private val simpleIllustration = composableLambdaInstance(751055079, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                751055079,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$751055079.<anonymous> (BottomSheets.kt:2132)"
            )
            Image(
                painterResource(Drawables.illustrationSimple, composer, 0), "",
                Modifier.size(140.dp), null, null,
                0.0f, null, composer, 432, 120
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Chooses artwork by theme style: ArtworkMascot when artworkStyle is Mascot, otherwise the
     * fallback drawable at 140dp.
     */
    val artworkContent = composableLambdaInstance(-1637669048, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -1637669048,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-1637669048.<anonymous> (BottomSheets.kt:2180)"
            )
            if (AppTheme.style(composer, 6).artworkStyle() == ArtworkStyle.Mascot) {
                // The two branches open replace groups with distinct keys. When the style switches
                // between runs, the old branch's slots and nodes are dropped and the other branch
                // is built from scratch.
                composer.startReplaceGroup(-1265016667)
                BottomSheets.ArtworkMascot(composer, 0)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1264952528)
                Image(
                    painterResource(Drawables.artworkFallback, composer, 0), "",
                    Modifier.size(140.dp), null, null,
                    0.0f, null, composer, 432, 120
                )
                composer.endReplaceGroup()
            }
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Follows the same branching pattern as artworkContent, but tests illustrationStyle and
     * chooses IllustrationMascot or the illustration fallback drawable.
     */
    val mascotSheetContent = composableLambdaInstance(-984978161, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -984978161,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-984978161.<anonymous> (BottomSheets.kt:2229)"
            )
            if (AppTheme.style(composer, 6).illustrationStyle() == IllustrationStyle.Mascot) {
                // Each branch has its own group key, matching the scheme in artworkContent.
                composer.startReplaceGroup(-267749027)
                BottomSheets.IllustrationMascot(composer, 0)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-267683834)
                Image(
                    painterResource(Drawables.illustrationFallback, composer, 0), "",
                    Modifier.size(140.dp), null, null,
                    0.0f, null, composer, 432, 120
                )
                composer.endReplaceGroup()
            }
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows one line of strong body text inside a clipped, bordered box. Its colors do not depend
     * on dark mode: the border is always surface and the background always the tint at 40% alpha,
     * which are the light-mode choices in dualTextSheetContent.
     */
    val noticeBox = composableLambdaInstance(647156601, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                647156601,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$647156601.<anonymous> (BottomSheets.kt:2423)"
            )
            // Uses the same modifier order as dualTextSheetContent: clip first, border outside
            // background, then 16dp horizontal and 24dp vertical padding.
            val boxModifier = Modifier
                .clip(AppTheme.shapes(composer, 6).sheet())
                .border(
                    AppTheme.dimens(composer, 6).borderWidth(),
                    AppTheme.colors(composer, 6).surface(),
                    AppTheme.shapes(composer, 6).sheet()
                )
                .background(AppTheme.colors(composer, 6).tint().copy(alpha = 0.4f))
                .padding(16.dp, 24.dp)

            // Box layout node
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxKeyHash = composer.compositeKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = materializeModifier(composer, boxModifier)
            val boxFactory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // Only one node opens here, so exactly one endNode closes it below.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(boxFactory)
            } else {
                composer.useNode()
            }
            val boxUpdater = Updater<ComposeUiNode>(composer)
            boxUpdater.set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            boxUpdater.set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val boxSetKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is remembered and written to the node only when it changes, as in the
            // other layout nodes in this object.
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                composer.updateRememberedValue(boxKeyHash)
                composer.apply(boxKeyHash, boxSetKeyHash)
            }
            boxUpdater.set(boxMaterialized, ComposeUiNode.SetModifier)

            // The notice text is looked up by resource on each run and passed with bodyStrong
            // typography and the content color to Text.
            val text = stringResource(Strings.noticeText, composer, 0)
            val style = AppTheme.typography(composer, 6).bodyStrong()
            Text(
                text, color = AppTheme.colors(composer, 6).content(),
                textAlign = TextAlign.Companion.a(), style = style
            )
            // Closes the Box; the text is its only child.
            composer.endNode()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders FeatureAnnouncementSheet for the NewLanguages type. The announcement carries title,
     * message and action string ids, an image drawable id and a null last field.
     */
    private val announcementSheetPreview = composableLambdaInstance(1679200359, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1679200359,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1679200359.<anonymous> (BottomSheets.kt:2459)"
            )
            // The announcement is constructed on every run rather than remembered, so each run
            // passes a new instance.
            val announcement = FeatureAnnouncement(
                AnnouncementType.NewLanguages,
                Strings.announcementTitle,
                Strings.announcementMessage,
                Strings.announcementAction,
                Drawables.announcementImage,
                null
            )
            // The two callbacks are cached in consecutive slots after the announcement is built,
            // in the same order every run.
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            BottomSheets.FeatureAnnouncementSheet(
                announcement, onFirst as () -> Unit, onSecond as () -> Unit, composer, 432
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders PremiumOfferSheet with five remembered do-nothing callbacks and a fixed pair of
     * products.
     */
    private val premiumOfferSheetPreview = composableLambdaInstance(1869462957, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1869462957,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1869462957.<anonymous> (BottomSheets.kt:2742)"
            )
            // Five slots are read in a fixed sequence. Their positions, not their names, decide
            // which stored lambda each read returns.
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            var onThird = composer.rememberedValue()
            if (onThird === Composer.Empty) {
                onThird = {}
                composer.updateRememberedValue(onThird)
            }
            var onFourth = composer.rememberedValue()
            if (onFourth === Composer.Empty) {
                onFourth = {}
                composer.updateRememberedValue(onFourth)
            }
            var onFifth = composer.rememberedValue()
            if (onFifth === Composer.Empty) {
                onFifth = {}
                composer.updateRememberedValue(onFifth)
            }
            // Each product carries a display price and a micros string, which is the price times
            // one million: 35.99 becomes 35990000 and 9.99 becomes 9990000. The PaywallProducts
            // value is built anew on every run.
            BottomSheets.PremiumOfferSheet(
                onFirst as () -> Unit, onSecond as () -> Unit, onThird as () -> Unit,
                onFourth as () -> Unit, onFifth as () -> Unit,
                PaywallProducts(
                    primaryProduct = PrimaryProduct(formattedPrice = "\u20ac35.99", priceMicros = "35990000"),
                    secondaryProduct = SecondaryProduct(formattedPrice = "\u20ac9.99", priceMicros = "9990000")
                ),
                composer, 28086
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders SingleActionSheet with a single remembered do-nothing callback.
     */
    private val singleActionSheetPreview = composableLambdaInstance(-1459203803, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -1459203803,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-1459203803.<anonymous> (BottomSheets.kt:2849)"
            )
            var onAction = composer.rememberedValue()
            if (onAction === Composer.Empty) {
                onAction = {}
                composer.updateRememberedValue(onAction)
            }
            BottomSheets.SingleActionSheet(onAction as () -> Unit, composer, 6)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders DismissibleSheet with a single remembered do-nothing callback.
     */
    private val dismissibleSheetPreview = composableLambdaInstance(1740240571, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1740240571,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1740240571.<anonymous> (BottomSheets.kt:2875)"
            )
            var onAction = composer.rememberedValue()
            if (onAction === Composer.Empty) {
                onAction = {}
                composer.updateRememberedValue(onAction)
            }
            BottomSheets.DismissibleSheet(onAction as () -> Unit, composer, 6)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders CountSheet with the count 400 and a single remembered callback.
     */
    private val countSheetPreview = composableLambdaInstance(349569558, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                349569558,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$349569558.<anonymous> (BottomSheets.kt:2910)"
            )
            // The local is declared Int? while holding 400, so the value passed to CountSheet has
            // the nullable type.
            val count: Int? = 400
            var onAction = composer.rememberedValue()
            if (onAction === Composer.Empty) {
                onAction = {}
                composer.updateRememberedValue(onAction)
            }
            BottomSheets.CountSheet(count, onAction as () -> Unit, composer, 54)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders ConfirmationSheet with three remembered do-nothing callbacks, stored once and
     * reused.
     */
    private val confirmationSheetPreview = composableLambdaInstance(2038138482, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                2038138482,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$2038138482.<anonymous> (BottomSheets.kt:2938)"
            )
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            var onThird = composer.rememberedValue()
            if (onThird === Composer.Empty) {
                onThird = {}
                composer.updateRememberedValue(onThird)
            }
            BottomSheets.ConfirmationSheet(
                onFirst as () -> Unit, onSecond as () -> Unit, onThird as () -> Unit, composer, 438
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Wraps BottomSheets.SheetBanner in a stable lambda instance so it can be handed on as
     * content.
     */
    val sheetBanner = composableLambdaInstance(-523492722, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -523492722,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-523492722.<anonymous> (BottomSheets.kt:2979)"
            )
            BottomSheets.SheetBanner(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders DialogSheet with two remembered callbacks and null as its third argument.
     */
    private val dialogSheetPreview = composableLambdaInstance(630499269, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                630499269,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$630499269.<anonymous> (BottomSheets.kt:2993)"
            )
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            // Only two callbacks are remembered here; the third position is left null.
            BottomSheets.DialogSheet(onFirst as () -> Unit, onSecond as () -> Unit, null, composer, 54, 4)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Fifth handle lambda, with the same body as sheetHandle.
     */
    val fifthSheetHandle = composableLambdaInstance(-1334912992, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -1334912992,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-1334912992.<anonymous> (BottomSheets.kt:3014)"
            )
            BottomSheets.SheetHandle(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Wraps BottomSheets.SheetIcon. infoSheetIcon has the same body but is a private, separate
     * instance.
     */
    val sheetIcon = composableLambdaInstance(114868726, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                114868726,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$114868726.<anonymous> (BottomSheets.kt:3027)"
            )
            BottomSheets.SheetIcon(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Sixth and last handle lambda, with the same body as sheetHandle.
     */
    val sixthSheetHandle = composableLambdaInstance(-595356964, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -595356964,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-595356964.<anonymous> (BottomSheets.kt:3074)"
            )
            BottomSheets.SheetHandle(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Private twin of sheetIcon. iconInfoSheetPreview passes it as the icon content of its
     * InfoSheet.
     */
    private val infoSheetIcon = composableLambdaInstance(1171301500, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1171301500,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1171301500.<anonymous> (BottomSheets.kt:3155)"
            )
            BottomSheets.SheetIcon(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders InfoSheet with a title, a message, two action labels from resources, two remembered
     * callbacks and infoSheetIcon as its icon.
     */
    private val iconInfoSheetPreview = composableLambdaInstance(-398228782, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -398228782,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-398228782.<anonymous> (BottomSheets.kt:3148)"
            )
            // The four strings are resolved from resources on each run, so a configuration change
            // updates all of them together.
            val s = stringResource(Strings.iconInfoSheetTitle, composer, 0)
            val s1 = stringResource(Strings.iconInfoSheetMessage, composer, 0)
            val s2 = stringResource(Strings.iconInfoSheetPrimaryAction, composer, 0)
            val s3 = stringResource(Strings.iconInfoSheetSecondaryAction, composer, 0)
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            // infoSheetIcon is read from this object when the lambda runs. The same stable
            // instance is therefore passed on every run.
            BottomSheets.InfoSheet(
                s, s1, s2, s3, onFirst as () -> Unit, onSecond as () -> Unit, infoSheetIcon, composer, 1794048, 0
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Builds the same InfoSheet as iconInfoSheetPreview, but with the info strings and null in the
     * icon position.
     */
    private val textSheetContent = composableLambdaInstance(1928499238, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1928499238,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1928499238.<anonymous> (BottomSheets.kt:3164)"
            )
            val s = stringResource(Strings.infoSheetTitle, composer, 0)
            val s1 = stringResource(Strings.infoSheetMessage, composer, 0)
            val s2 = stringResource(
                Strings.infoSheetPrimaryAction,
                composer,
                0
            )
            val s3 = stringResource(Strings.infoSheetSecondaryAction, composer, 0)
            var onFirst = composer.rememberedValue()
            if (onFirst === Composer.Empty) {
                onFirst = {}
                composer.updateRememberedValue(onFirst)
            }
            var onSecond = composer.rememberedValue()
            if (onSecond === Composer.Empty) {
                onSecond = {}
                composer.updateRememberedValue(onSecond)
            }
            // With the icon argument null, only the texts and the two callbacks reach InfoSheet.
            BottomSheets.InfoSheet(
                s, s1, s2, s3, onFirst as () -> Unit, onSecond as () -> Unit, null, composer, 221184, 64
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Card body that takes a ColumnScope first argument, so it fits a column-content slot; the
     * scope itself is not read. It offers a Start action and a Not now action.
     */
    private val practiceCard = composableLambdaInstance(-2037786361, false) { columnScope: ColumnScope, composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 17) != 16, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -2037786361, flags, -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-2037786361.<anonymous> (BottomSheets.kt:3383)"
            )
            // The Start callback is stored in the first slot on the first run and reused
            // afterwards, keeping the action's lambda stable.
            var onStart = composer.rememberedValue()
            if (onStart === Composer.Empty) {
                onStart = {}
                composer.updateRememberedValue(onStart)
            }
            // Each action pairs a button label with its remembered callback. The label is fixed
            // English text, not a string resource.
            val startAction = Pair("Start", onStart as () -> Unit)
            var onNotNow = composer.rememberedValue()
            if (onNotNow === Composer.Empty) {
                onNotNow = {}
                composer.updateRememberedValue(onNotNow)
            }
            // Title and message are literal strings too, so this card's text does not follow
            // locale changes.
            BottomSheets.ToonCardBody(
                null, null, "Practice makes perfect", "Play a quick game with the words of the day.", startAction,
                Pair("Not now", onNotNow as () -> Unit), null, null, Color.Companion.g(), false, composer, 100666752, 707
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Reminder card body with one Yes action; null takes the second action's position, so no Not
     * now action is passed.
     */
    private val reminderCard = composableLambdaInstance(-1258935746, false) { columnScope: ColumnScope, composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 17) != 16, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -1258935746, flags, -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$-1258935746.<anonymous> (BottomSheets.kt:3392)"
            )
            // Only one callback slot is used, stored on the first run.
            var onYes = composer.rememberedValue()
            if (onYes === Composer.Empty) {
                onYes = {}
                composer.updateRememberedValue(onYes)
            }
            BottomSheets.ToonCardBody(
                null, null, "Turn on reminders", "A word a day keeps you going.", Pair("Yes", onYes as () -> Unit), null,
                null, null, Color.Companion.g(), false, composer, 100666752, 739
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Column of two ToonSheetCards spaced 16dp apart, which with two cards is a single 16dp gap.
     * Both cards use the Paper palette's container color; the second also passes
     * ToonMood.Cheerful.
     */
    private val toonCardsPreview = composableLambdaInstance(1184539641, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                1184539641,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$1184539641.<anonymous> (BottomSheets.kt:3381)"
            )
            val arrangement = Arrangement.spacedBy(16.dp)
            // A bare Modifier gives the column no padding or size of its own.
            val columnModifier = Modifier

            // Column layout node
            val columnPolicy = columnMeasurePolicy(arrangement, Alignment.Start, composer, 6)
            val columnKeyHash = composer.compositeKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = materializeModifier(composer, columnModifier)
            val columnFactory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // The node is created on first composition and reused on later runs, as in the other
            // layout nodes in this object.
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater<ComposeUiNode>(composer)
            columnUpdater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            columnUpdater.set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val columnSetKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.apply(columnKeyHash, columnSetKeyHash)
            }
            columnUpdater.set(columnMaterialized, ComposeUiNode.SetModifier)

            // The first card reads its color from this stored colors value. The second reads
            // AppTheme.colors again and gets the same Paper container color.
            val colors = AppTheme.colors(composer, 6)
            val paper = Palette.Paper
            // practiceCard and reminderCard are read from this object when the lambda runs and
            // passed as card content.
            BottomSheets.ToonSheetCard(colors.palette(paper).container(), null, practiceCard, composer, 432)
            BottomSheets.ToonSheetCard(
                AppTheme.colors(composer, 6).palette(paper).container(), ToonMood.Cheerful, reminderCard, composer, 432
            )
            // A single endNode closes the Column after both cards have been emitted as its
            // children.
            composer.endNode()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Stacks ArtworkMascot above IllustrationMascot in a column with top arrangement, start
     * alignment and no spacing.
     */
    private val mascotColumnPreview = composableLambdaInstance(993724404, false) { composer: Composer, flags: Int ->
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            if (isTraceInProgress()) traceEventStart(
                993724404,
                flags,
                -1,
                "com.velmerel.view.components.ComposableSingletons\$BottomSheetsKt.lambda\$993724404.<anonymous> (BottomSheets.kt:3407)"
            )
            val columnModifier = Modifier

            // Column layout node
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val columnKeyHash = composer.compositeKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = materializeModifier(composer, columnModifier)
            val columnFactory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater<ComposeUiNode>(composer)
            // The policy, locals, key hash and modifier are written only when they change, as for
            // the other columns.
            columnUpdater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            columnUpdater.set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val columnSetKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.apply(columnKeyHash, columnSetKeyHash)
            }
            columnUpdater.set(columnMaterialized, ComposeUiNode.SetModifier)

            // The call order sets the vertical order: the artwork mascot sits above the
            // illustration mascot.
            BottomSheets.ArtworkMascot(composer, 0)
            BottomSheets.IllustrationMascot(composer, 0)
            // Closes the Column, which holds the two mascots as its children.
            composer.endNode()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
