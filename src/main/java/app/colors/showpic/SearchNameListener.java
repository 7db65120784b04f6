/*
 * Looks up the typed colour name when the search dialog is confirmed. A match becomes the current
 * colour, and a miss reopens the search dialog with true rather than the false used for the first
 * opening.
 */
package app.colors.showpic;

import android.content.DialogInterface;
import android.widget.EditText;

import app.colors.showpic.model.ColorValue;

class SearchNameListener implements DialogInterface.OnClickListener {

    final PaletteActivity activity;
    final EditText input;

    SearchNameListener(final PaletteActivity activity, final EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ColorValue colorValue = new ColorValue();

        if (colorValue.setColorByName(activity, input.getText().toString())) {
            activity.setCurrentColor(colorValue, true);
        } else {
            activity.showSearchDialog(true);
        }
    }
}
