/*
 * Applies the color of a tapped palette row as the current color. The list is not scrolled,
 * because the tapped row is already on screen.
 */
package app.colors.showpic;

import android.view.View;
import android.widget.AdapterView;

import app.colors.showpic.model.ColorValue;

class PaletteItemClickListener implements AdapterView.OnItemClickListener {
    final PaletteActivity activity;

    PaletteItemClickListener(PaletteActivity paletteActivity) {
        this.activity = paletteActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Tapping the row that already matches the current color does nothing; -1 is the fallback
        // when no position was stored.
        if (position != this.activity.settings.getInt(
                "status_pos_color_name", -1))// Ensure various color
            activity.setCurrentColor(new ColorValue(0xff,
                    activity.colorNames.colors[position]), false);
    }

}
