/*
 * Applies the three RGB text fields when the dialog's button is pressed, sending the result to the
 * activity or reopening the dialog.
 */
package app.colors.showpic;

import android.content.DialogInterface;
import android.widget.EditText;

import app.colors.showpic.model.ColorUtil;
import app.colors.showpic.model.ColorValue;

class RgbInputListener implements DialogInterface.OnClickListener {

    final PaletteActivity activity;
    final EditText redInput;
    final EditText greenInput;
    final EditText blueInput;

    RgbInputListener(final PaletteActivity activity, final EditText redInput, final EditText greenInput, final EditText blueInput) {
        this.activity = activity;
        this.redInput = redInput;
        this.greenInput = greenInput;
        this.blueInput = blueInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String r = redInput.getText().toString();
        String g = greenInput.getText().toString();
        String b = blueInput.getText().toString();

        // parseRgb turns the strings into numbers, and setRgb rejects any channel outside 0–255
        // and forces alpha to 0xFF. On success the colour becomes current. On failure the dialog
        // is shown again, prefilled with the raw text so it can be corrected.
        int[] rgb = ColorUtil.parseRgb(r, g, b);
        ColorValue colorValue = new ColorValue();

        if (colorValue.setRgb(rgb[0], rgb[1], rgb[2])) {
            activity.setCurrentColor(colorValue, true);
        } else {
            activity.showRgbDialog(r, g, b);
        }
    }
}
