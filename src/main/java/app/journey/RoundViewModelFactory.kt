/*
 * Creates the round's view model by building a ThemeCatalogSupplierTwo from the round, sound
 * controller and haptics passed in.
 */
package app.journey

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.device.Haptics
import app.device.Round
import app.device.SoundController

internal class RoundViewModelFactory(
    private val round: Round,
    private val sounds: SoundController,
    private val haptics: Haptics,
) : ViewModelProvider.Factory {
    /**
     * Builds a new instance on each call and does not consult modelClass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ThemeCatalogSupplierTwo(round, sounds, haptics) as T
    }
}
