/*
 * OK handler of the hex dialog. It pulls a hex color out of the typed text and applies it with
 * list scrolling. If setHexString rejects the text, it reopens the dialog marked with an error so
 * the user can retry.
 */
package app.colors.showpic;

import android.content.DialogInterface;
import android.widget.EditText;

import app.colors.showpic.model.ColorUtil;
import app.colors.showpic.model.ColorValue;

class HexInputListener implements DialogInterface.OnClickListener {
    final PaletteActivity activity;
    final EditText text;

    HexInputListener(PaletteActivity paletteActivity, EditText editText) {
        this.activity = paletteActivity;
        this.text = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String inputHex = ColorUtil.extractHexColor(text.getText().toString());
        ColorValue c = new ColorValue();
        if (c.setHexString(inputHex)) {
            activity.setCurrentColor(c, true);// 自动滚动
        } else {
            activity.showHexDialog(true);
        }
    }
}
