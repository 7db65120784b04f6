/*
 * Loads a picture into the eyedropper from the launching intent. ACTION_EDIT supplies it as the
 * intent's data URI and ACTION_SEND as the EXTRA_STREAM extra. Both set returnToPalette; a missing
 * or other action changes nothing.
 */
package app.colors.showpic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

class IntentHandler implements Runnable {
    final EyedropperActivity activity;

    IntentHandler(EyedropperActivity eyedropperActivity) {
        this.activity = eyedropperActivity;
    }

    @Override
    public void run() {
        String intentAction = activity.getIntent().getAction();
        if (intentAction != null) {
            if (intentAction.equals(Intent.ACTION_EDIT)) {
                activity.returnToPalette = true;
                activity.loadPicture(activity.getIntent().getData());
            } else if (intentAction.equals(Intent.ACTION_SEND)) {
                activity.returnToPalette = true;
                Bundle intentExtras = activity.getIntent().getExtras();
                // A send without extras loads nothing, but returnToPalette has already been set.
                if (intentExtras != null) {
                    activity.loadPicture((Uri) intentExtras
                            .get(Intent.EXTRA_STREAM));
                }
            }
        }
    }
}
