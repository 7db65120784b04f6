/*
 * Drives a Robolectric-hosted PaletteActivity the way a person would. launch and start build and
 * resume it, and menu, click and the dialog helpers act on it. Most actions then drain the main
 * looper, so their effects have landed before a test reads a dialog, toast, text, clipboard or
 * frame.
 */
package app.colors.showpic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What a person does on the screen, for the tests and the start: launch, menus, dialogs, frames.
 */
final class Screen {

    private Screen() {
    }

    /** Starts the app from its manifest's launcher intent. */
    static PaletteActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(PaletteActivity.class, intent);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its window is
        // attached and laid out before anything reads it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Posted work runs only when the main looper is idled, so without this a test could read
        // the screen before it settles.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int millis) {
        // Advances the looper clock by the given time and runs delayed messages that fall due
        // within it, which plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Chooses an item of the activity's real options menu. */
    static void menu(Activity activity, int itemId) {
        // Dispatches through the window's panel, so the activity's options-item handling is
        // reached as from a real tap.
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
        idle();
    }

    static AlertDialog dialog() {
        // Returns only the most recently shown alert dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static EditText field(AlertDialog dialog, int id) {
        return (EditText) dialog.findViewById(id);
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void longClick(View view) {
        view.performLongClick();
        idle();
    }

    /** Draws the activity's window once, as the display would. */
    static Bitmap frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor view needs a nonzero size, which the visible window laid out by setup() gives
        // it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
