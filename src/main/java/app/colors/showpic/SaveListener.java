/*
 * Handles confirmation of the create-picture dialog. It stores the entered width, height and
 * folder. When a width is given and the folder exists, it schedules a SaveTask after 600 ms with
 * the colour text, alpha and name read at confirmation. Otherwise it shows the dialog again.
 */
package app.colors.showpic;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import java.io.File;

class SaveListener implements DialogInterface.OnClickListener {

    final PaletteActivity activity;
    final EditText widthInput;
    final EditText heightInput;
    final EditText pathInput;

    SaveListener(final PaletteActivity activity, final EditText widthInput, final EditText heightInput, final EditText pathInput) {
        this.activity = activity;
        this.widthInput = widthInput;
        this.heightInput = heightInput;
        this.pathInput = pathInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String width = widthInput.getText().toString();
        final String height = heightInput.getText().toString();
        final String path = pathInput.getText().toString();

        // 宽度或路径不为空时保存设置
        if (!"".equals(width) || !"".equals(path)) {
            activity.settings.putStringFluent("pic_size_w", width)
                    .putStringFluent("pic_size_h", height)
                    .putStringFluent("pic_path", path)
                    .commitEdits();
        }

        // Height may be empty, since SaveTask turns it into -1, but a width and an existing folder
        // path are required; any failure reopens the dialog and returns without scheduling.
        if ("".equals(width) || "".equals(path) || !new File(path).exists()) {
            activity.showCreatePicDialog();
            return;
        }

        // The hex text, alpha and name are captured now, so the task uses the colour shown at
        // confirmation even if it changes during the delay.
        final String hexColor = activity.hexText.getText().toString();
        final int alpha = activity.alphaSeek.getProgress();
        final String colorName = activity.nameText.getText().toString();

        (new Handler()).postDelayed(new SaveTask(this, hexColor, alpha, width, height, path, colorName), 600);
    }
}
