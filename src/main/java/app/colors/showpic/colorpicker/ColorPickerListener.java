package app.colors.showpic.colorpicker;

/**
 * Receives every colour that ColorPickerDialog's bars make, alpha included.
 */
public interface ColorPickerListener {
    void onColorChanged(int color);
}
