/*
 * Routes taps on the palette screen to the activity. The plus and minus buttons nudge one of the
 * four channel seek bars by one step. The alpha label toggles its display format. The RGB, hex and
 * name labels open input dialogs. The two swatches swap colours or show extra colour models. Every
 * handler reads and writes fields of the shared PaletteActivity directly, including its settings
 * store, so the activity's views and settings must exist before any click arrives.
 */
package app.colors.showpic;

import android.view.View;

import app.colors.showpic.model.ColorValue;

class ButtonClickListener implements View.OnClickListener {

    final PaletteActivity activity;

    ButtonClickListener(final PaletteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_minusR:
                // Clearing colorChanged before moving a seek bar lets
                // SeekBarListener.onProgressChanged call readSeekBars, so the moved channel is
                // applied; each plus/minus case below repeats this pattern.
                activity.colorChanged = false;
                activity.redSeek.setProgress(activity.redSeek.getProgress() - 1);
                break;
            case R.id.bt_plusR:
                activity.colorChanged = false;
                activity.redSeek.setProgress(activity.redSeek.getProgress() + 1);
                break;
            case R.id.bt_minusG:
                activity.colorChanged = false;
                activity.greenSeek.setProgress(activity.greenSeek.getProgress() - 1);
                break;
            case R.id.bt_plusG:
                activity.colorChanged = false;
                activity.greenSeek.setProgress(activity.greenSeek.getProgress() + 1);
                break;
            case R.id.bt_minusB:
                activity.colorChanged = false;
                activity.blueSeek.setProgress(activity.blueSeek.getProgress() - 1);
                break;
            case R.id.bt_plusB:
                activity.colorChanged = false;
                activity.blueSeek.setProgress(activity.blueSeek.getProgress() + 1);
                break;
            case R.id.bt_minusA:
                activity.colorChanged = false;
                activity.alphaSeek.setProgress(activity.alphaSeek.getProgress() - 1);
                break;
            case R.id.bt_plusA:
                activity.colorChanged = false;
                activity.alphaSeek.setProgress(activity.alphaSeek.getProgress() + 1);
                break;
            case R.id.tv_color_a:
                // 切换alpha值与HEX表示二者间变换
                boolean alphaPer = !activity.settings.getBoolean("status_alpha_per_not_hex");
                activity.settings.toggle("status_alpha_per_not_hex");
                activity.alphaText.setText(alphaPer ? activity.currentColor.getAlphaPercent() : activity.currentColor.getAlphaText());
                break;
            case R.id.tv_color_rgb:
                // Empty strings open the RGB dialog with blank fields, while RgbInputListener
                // reopens it holding the rejected input.
                activity.showRgbDialog("", "", "");
                break;
            case R.id.tv_color_hex:
                activity.showHexDialog(false);
                break;
            case R.id.dbv_show2:    // 颜色交换
                // Reads the two last-used colours, falling back to the given defaults when unset,
                // then makes the second current and the first secondary; the 0xFF argument forces
                // full opacity on both.
                int color1 = activity.settings.getInt("last_color1", 0xFFA4C639);
                int color2 = activity.settings.getInt("last_color2", 0xFF33B5E5);
                activity.setCurrentColor(new ColorValue(0xFF, color2), true);
                activity.setSecondColor(new ColorValue(0xFF, color1));
                break;
            case R.id.dbv_show1:
                // isDetailInfo is the flag's value after the toggle, and readSeekBars is called
                // only on the path that makes the CMYK and HSV texts visible.
                boolean isDetailInfo = !activity.settings.getBoolean("status_show_other_values");
                activity.settings.toggle("status_show_other_values");
                if (isDetailInfo) {
                    activity.cmykText.setVisibility(View.VISIBLE);
                    activity.hsvText.setVisibility(View.VISIBLE);
                    activity.readSeekBars();
                } else {
                    activity.cmykText.setVisibility(View.GONE);
                    activity.hsvText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_hsv:
                // Flips the stored HSL/HSV flag, then calls readSeekBars so the display is rebuilt
                // from the current bar positions under the new mode.
                activity.settings.toggle("status_hsl_not_hsv");
                activity.readSeekBars();
                break;
            case R.id.tv_cmyk:
                activity.settings.toggle("status_cmy_not_cmyk");
                activity.readSeekBars();
                break;
            case R.id.tv_color_name:
                activity.showSearchDialog(false);
        }
    }
}
