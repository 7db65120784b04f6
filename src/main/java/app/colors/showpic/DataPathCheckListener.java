/*
 * Handles the export dialog's reset checkbox. Checking it locks the path field and puts in the
 * public Downloads path. Unchecking it unlocks the field and restores the path that was typed
 * before.
 */
package app.colors.showpic;

import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.EditText;

class DataPathCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PaletteActivity activity;
    final EditText text;
    /**
     * A one-slot array shared with bufferPathName in showOutputDialog; it holds the typed path
     * while the checkbox is on.
     */
    final String[] pathHolder;

    DataPathCheckListener(PaletteActivity paletteActivity, EditText editText,
            String[] pathHolder) {
        this.activity = paletteActivity;
        this.text = editText;
        this.pathHolder = pathHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        text.setEnabled(!isChecked);
        if (isChecked) {
            pathHolder[0] = text.getText().toString();
            text.setText(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath());
        } else if (!"".equals(pathHolder[0])) {
            text.setText(pathHolder[0]);
        }
    }

}
