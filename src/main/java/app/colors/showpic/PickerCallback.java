/*
 * Receives samples from the eyedropper view and mirrors each one into the activity. It updates the
 * preview board, the hex label (blank for a transparent sample) and the size label with
 * coordinates. It also updates the color_value extra that PaletteActivity.handleIntent looks for.
 */
package app.colors.showpic;

import android.graphics.Color;

import app.colors.showpic.model.ColorUtil;
import app.colors.showpic.view.OnColorChangeListener;

import java.util.Locale;

class PickerCallback implements OnColorChangeListener {
    final EyedropperActivity activity;

    PickerCallback(EyedropperActivity eyedropperActivity) {
        this.activity = eyedropperActivity;
    }

    @Override
    public void onTap() {
    }

    @Override
    public void onColorSampled(int x, int y, int color) {
        activity.drawingBoard.setColor(color);
        if (color != Color.TRANSPARENT) {
            activity.hexText.setText(ColorUtil.formatColorString(color));
        } else {
            activity.hexText.setText("");
        }

        if (x >= 0 && y >= 0) {
            // For x 10 and y 20 this gives the size text, a newline and "(10, 20)"; Locale.US
            // keeps the digits ASCII.
            String infoStr = String.format(Locale.US, "%1$s\n(%2$d, %3$d)", activity.sizeInfo, x, y);
            activity.infoText.setText(infoStr);
        } else {
            activity.infoText.setText(activity.sizeInfo);
        }

        activity.resultIntent.putExtra("color_value", color);// 传回调色板调用参数
    }
}
