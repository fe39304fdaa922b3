/*
 * Holds ready-made composable lambdas as values for an import screen: a header whose text comes
 * from a string resource, five button labels, and two private previews of a quote item and a menu.
 * Each label is a Text that reads its string from ResourceIds and its colour and typography from
 * AppTheme while composing, so it follows the current theme and configuration. The preview lambdas
 * pass empty callbacks, so they only render.
 */
package app.importcontent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import app.components.HeaderText
import app.res.ResourceIds
import theme.AppTheme
import com.velmerel.model.UserQuote

internal object OwnScreenComposables {

    val headerLambda: @Composable () -> Unit = {
        HeaderText(androidx.compose.ui.res.stringResource(id = ResourceIds.headerLabel))
    }

    /**
     * The RowScope receiver lets each label go into a row-scoped content slot, such as a button's
     * content.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = ResourceIds.firstActionLabel),
            color = AppTheme.colors.buttonText,
            style = AppTheme.typography.button,
            textAlign = TextAlign.Center
        )
    }

    val thirdTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = ResourceIds.thirdActionLabel),
            color = AppTheme.colors.buttonText,
            style = AppTheme.typography.button,
            textAlign = TextAlign.Center
        )
    }

    val secondTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = ResourceIds.secondActionLabel),
            color = AppTheme.colors.buttonText,
            style = AppTheme.typography.button,
            textAlign = TextAlign.Center
        )
    }

    /**
     * This label sets no textAlign, so Text keeps its default alignment rather than centring like
     * the other labels.
     */
    val fourthTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = ResourceIds.fourthActionLabel),
            color = AppTheme.colors.buttonText,
            style = AppTheme.typography.button
        )
    }

    val fifthTextButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = ResourceIds.fifthActionLabel),
            color = AppTheme.colors.buttonText,
            style = AppTheme.typography.button,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Builds a fixed sample quote; the empty callbacks ignore their arguments, so interactions do
     * nothing.
     */
    private val quoteLambda: @Composable () -> Unit = {
        val quote = UserQuote("Hello this is a quote")
        UserQuoteItem(
            quote,
            { },
            { _ -> },
            { _ -> }
        )
    }

    /**
     * Renders the menu with no-op callbacks, so its actions have no effect here.
     */
    private val menuLambda: @Composable () -> Unit = {
        OwnScreenMenu(
            { },
            { _ -> }
        )
    }
}
