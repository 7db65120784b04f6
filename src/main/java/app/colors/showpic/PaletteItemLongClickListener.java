/*
 * A long press on a palette row applies its color the same way a tap does, then opens the
 * picture-creation flow 600 ms later through DelayedCreatePicTask.
 */
package app.colors.showpic;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.colors.showpic.model.ColorValue;

class PaletteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PaletteActivity activity;

    PaletteItemLongClickListener(PaletteActivity paletteActivity) {
        this.activity = paletteActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (position != this.activity.settings.getInt(
                "status_pos_color_name", -1))
            activity.setCurrentColor(new ColorValue(0xff,
                    activity.colorNames.colors[position]), false);
        // 自动显示创建图片对话框
        new Handler().postDelayed(new DelayedCreatePicTask(this), 600);
        // Returning true consumes the long press, so the item click listener does not also fire.
        return true;
    }

}
