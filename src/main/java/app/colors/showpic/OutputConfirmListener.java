/*
 * OK handler of the export dialog. It saves the typed directory and reopens the dialog if that
 * path does not exist. Otherwise it exports the palette in the chosen format and records that
 * format.
 */
package app.colors.showpic;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.colors.showpic.model.ColorUtil;

import java.io.File;

class OutputConfirmListener implements DialogInterface.OnClickListener {
    final PaletteActivity activity;
    final EditText text;
    final RadioGroup typeGroup;

    OutputConfirmListener(PaletteActivity paletteActivity, EditText editText,
            RadioGroup typeGroup) {
        this.activity = paletteActivity;
        this.text = editText;
        this.typeGroup = typeGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String path = text.getText().toString();

        // The path is saved before the existence check, so a reopened dialog shows what was typed.
        if (!"".equals(path)) {
            activity.settings.putString("data_path", path);
        }

        if (!new File(path).exists()) {
            activity.showOutputDialog();
            return;
        }

        // The stored codes 0, 1 and 2 are what showOutputDialog reads to preselect the format; if
        // no button is checked, nothing is exported.
        switch (this.typeGroup.getCheckedRadioButtonId()) {
        case R.id.rb_file_type_txt:
            activity.settings.putInt("data_type", 0);
            ColorUtil.exportColorsTxt(activity, path);
            break;
        case R.id.rb_file_type_xml:
            activity.settings.putInt("data_type", 1);
            ColorUtil.exportColorsXml(activity, path);
            break;
        case R.id.rb_file_type_db:
            activity.settings.putInt("data_type", 2);
            ColorUtil.exportColorsDatabase(activity, path);
            break;
        }
    }
}
