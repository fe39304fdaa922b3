/*
 * Wraps one Chip so that checked-state callbacks from any CompoundButton reach that chip's static
 * handler.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

// Forwards checked-state changes to the chip's own handler.
public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The stored chip goes first, followed by the button and the new checked value, unchanged.
        Chip.b(this.chip, compoundButton, z);
    }
}
