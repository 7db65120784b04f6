/*
 * Handles long presses on the same palette controls. The plus and minus buttons move a channel by
 * 26 steps instead of one. The RGB and hex labels copy their text, and the first swatch opens the
 * colour picker. The CMYK label inverts the colour in CMY mode, and the name label alternates
 * between the Chinese and English name. onLongClick returns true for every view, including ids
 * without a case, so the long press is consumed and no click follows it.
 */
package app.colors.showpic;

import android.view.View;

import app.colors.showpic.model.ColorPalette;

import com.Qualetro.lib.toast.ToastUtil;

public class ButtonLongClickListener implements View.OnLongClickListener {

    final PaletteActivity activity;

    public ButtonLongClickListener(final PaletteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.bt_minusR:
                // As with single clicks, colorChanged is cleared so the seek bar listener applies
                // the move; a jump past either end is limited by the seek bar to its range.
                activity.colorChanged = false;
                activity.redSeek.setProgress(activity.redSeek.getProgress() - 26);
                break;
            case R.id.bt_plusR:
                activity.colorChanged = false;
                activity.redSeek.setProgress(activity.redSeek.getProgress() + 26);
                break;
            case R.id.bt_minusG:
                activity.colorChanged = false;
                activity.greenSeek.setProgress(activity.greenSeek.getProgress() - 26);
                break;
            case R.id.bt_plusG:
                activity.colorChanged = false;
                activity.greenSeek.setProgress(activity.greenSeek.getProgress() + 26);
                break;
            case R.id.bt_minusB:
                activity.colorChanged = false;
                activity.blueSeek.setProgress(activity.blueSeek.getProgress() - 26);
                break;
            case R.id.bt_plusB:
                activity.colorChanged = false;
                activity.blueSeek.setProgress(activity.blueSeek.getProgress() + 26);
                break;
            case R.id.bt_minusA:
                activity.colorChanged = false;
                activity.alphaSeek.setProgress(activity.alphaSeek.getProgress() - 26);
                break;
            case R.id.bt_plusA:
                activity.colorChanged = false;
                activity.alphaSeek.setProgress(activity.alphaSeek.getProgress() + 26);
                break;
            case R.id.tv_color_rgb:
                activity.copyText(activity.rgbText.getText().toString());
                break;
            case R.id.tv_color_hex:
                activity.copyText(activity.hexText.getText().toString());
                break;
            case R.id.tv_color_hex2:
                activity.copyText(activity.hexText2.getText().toString());
                break;
            case R.id.dbv_show1:
                activity.showColorPicker();
                break;
            case R.id.tv_cmyk:
                activity.colorChanged = false;
                // Acts only while the CMY flag is set: each RGB channel becomes 255 minus itself,
                // e.g. (200, 100, 0) becomes (55, 155, 255).
                if (activity.settings.getBoolean("status_cmy_not_cmyk")) {   // 反色（取反色的补色）
                    activity.redSeek.setProgress(255 - activity.redSeek.getProgress());
                    activity.greenSeek.setProgress(255 - activity.greenSeek.getProgress());
                    activity.blueSeek.setProgress(255 - activity.blueSeek.getProgress());
                    ToastUtil.show(activity, R.string.invertColor);
                }
                break;
            case R.id.tv_color_name:
                // 切换颜色名称语言（先加载词库）
                int posColorName = activity.settings.getInt("status_pos_color_name", -1);
                if (posColorName >= 0) {
                    activity.colorNames = ColorPalette.getInstance(activity);
                    String currentName = activity.nameText.getText().toString();
                    String cnName = activity.colorNames.namesCn[posColorName];
                    String enName = activity.colorNames.namesEn[posColorName];

                    // Shows the Chinese name unless it is already displayed, otherwise the English
                    // one, so repeated long presses alternate between the two.
                    activity.nameText.setText(!currentName.equals(cnName) ? cnName : enName);
                }
                break;
        }

        return true;
    }
}
