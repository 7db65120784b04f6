package app.colors.showpic.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import app.colors.showpic.R;

/**
 * Picks a colour with three bars: hue 0..360, saturation and value 0..100. The bars start at the
 * initial colour, and each change is handed to the listener with the initial colour's alpha.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    private final int alpha;
    private final SeekBar hueSeek;
    private final SeekBar saturationSeek;
    private final SeekBar valueSeek;
    private ColorPickerListener listener = null;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_color_picker, null);
        hueSeek = (SeekBar) view.findViewById(R.id.sb_hue);
        saturationSeek = (SeekBar) view.findViewById(R.id.sb_saturation);
        valueSeek = (SeekBar) view.findViewById(R.id.sb_value);

        alpha = Color.alpha(initialColor);
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        hueSeek.setProgress(Math.round(hsv[0]));
        saturationSeek.setProgress(Math.round(hsv[1] * 100));
        valueSeek.setProgress(Math.round(hsv[2] * 100));
        // Attached after the bars are set, so opening the dialog changes no colour.
        hueSeek.setOnSeekBarChangeListener(this);
        saturationSeek.setOnSeekBarChangeListener(this);
        valueSeek.setOnSeekBarChangeListener(this);

        setTitle(R.string.action_color_picker);
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(R.string.dia_pos_ok), (OnClickListener) null);
    }

    public void setColorPickListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onColorChanged(Color.HSVToColor(alpha, new float[] { hueSeek.getProgress(),
                    saturationSeek.getProgress() / 100f, valueSeek.getProgress() / 100f }));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
