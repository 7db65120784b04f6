/*
 * Forwards each colour chosen in the colour picker to the palette activity as its new current
 * colour, keeping the picked alpha.
 */
package app.colors.showpic;

import app.colors.showpic.colorpicker.ColorPickerListener;
import app.colors.showpic.model.ColorValue;

class ColorPickListener implements ColorPickerListener {

    final PaletteActivity activity;

    ColorPickListener(final PaletteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        activity.setCurrentColor(new ColorValue(color), true);
    }
}
