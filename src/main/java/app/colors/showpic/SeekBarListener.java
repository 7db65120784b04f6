/*
 * Keeps the current colour in step with the channel seek bars: progress changes reach readSeekBars
 * only while colorChanged is false, and starting a touch drag clears that flag.
 */
package app.colors.showpic;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PaletteActivity activity;

    SeekBarListener(final PaletteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!activity.colorChanged) {
            activity.readSeekBars();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Clearing the flag when a drag begins lets every progress update of that drag reach
        // readSeekBars.
        activity.colorChanged = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
