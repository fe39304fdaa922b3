package app.sale

import androidx.annotation.StringRes
import ui.components.SaleSlot

/**
 * A sale slide for the given [SaleSlot] with its title and subtitle strings.
 */
private data class SaleAspirationalSlide(
    val slot: SaleSlot,
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int,
)
