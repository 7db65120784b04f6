/*
 * Long-press handler that copies the eyedropper's hex text to the clipboard; returning true
 * consumes the press so no click follows.
 */
package app.colors.showpic;

import android.view.View;

class CopyColorListener implements View.OnLongClickListener {
    final EyedropperActivity activity;

    CopyColorListener(EyedropperActivity eyedropperActivity) {
        this.activity = eyedropperActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        this.activity.copyToClipboard(this.activity.hexText.getText().toString());
        return true;
    }
}
