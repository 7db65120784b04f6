/*
 * Switches the save-path field between the public Pictures folder and a typed custom path when the
 * default-path checkbox changes.
 */
package app.colors.showpic;

import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.EditText;

class StoragePathListener implements CompoundButton.OnCheckedChangeListener {

    final PaletteActivity activity;
    final EditText pathInput;

    /**
     * One-element array passed in by the caller; it holds the custom path between toggles, and
     * writes go into the caller's array.
     */
    final String[] savedPath;

    StoragePathListener(final PaletteActivity activity, final EditText pathInput, final String[] savedPath) {
        this.activity = activity;
        this.pathInput = pathInput;
        this.savedPath = savedPath;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While checked, the field is disabled and shows the default folder. Unchecking re-enables
        // it and restores the saved path unless that path is empty, in which case the default text
        // stays.
        pathInput.setEnabled(!isChecked);
        if (isChecked) {
            // 保存修改路径前最后一次编辑路径
            savedPath[0] = pathInput.getText().toString();
            // 恢复默认路径
            pathInput.setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
        } else {
            // 恢复自定义路径
            if (!"".equals(savedPath[0])) {
                pathInput.setText(savedPath[0]);
            }
        }
    }
}
