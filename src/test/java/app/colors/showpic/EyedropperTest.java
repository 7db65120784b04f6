package app.colors.showpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.colors.showpic.Screen.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.colors.showpic.model.ColorUtil;
import app.colors.showpic.view.PicView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The eyedropper on a picture made here, whose pixel (x, y) is RGB(4x, 4y, 100).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EyedropperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static File picture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                bitmap.setPixel(x, y, Color.rgb(4 * x, 4 * y, 100));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screen.idle();
    }

    private EyedropperActivity openFromPalette(PaletteActivity palette) {
        Screen.menu(palette, R.id.action_eyedropper);
        return Screen.start(EyedropperActivity.class, shadowOf(palette).getNextStartedActivityForResult().intent);
    }

    @Test
    public void pickedPictureIsSampledUnderTheCrossAndTheColourGoesBackToThePalette() throws Exception {
        PaletteActivity palette = Screen.launch();
        Screen.menu(palette, R.id.action_eyedropper);
        Intent eyedropperIntent = shadowOf(palette).getNextStartedActivityForResult().intent;
        EyedropperActivity eyedropper = Screen.start(EyedropperActivity.class, eyedropperIntent);

        Screen.menu(eyedropper, R.id.action_pick_picture);
        Intent request = shadowOf(eyedropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadowOf(eyedropper).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(folder.newFile("p.png")))));
        Screen.frame(eyedropper);
        assertEquals("#FF785064", text(eyedropper.hexText));
        assertEquals("60 x 40\n(30, 20)", text(eyedropper.infoText));

        drag(eyedropper.picView, 10, 5);
        Screen.frame(eyedropper);
        assertEquals("#FF503C64", text(eyedropper.hexText));
        assertEquals("60 x 40\n(20, 15)", text(eyedropper.infoText));

        back(eyedropper);
        assertTrue(eyedropper.isFinishing());
        shadowOf(palette).receiveResult(eyedropperIntent, shadowOf(eyedropper).getResultCode(),
                shadowOf(eyedropper).getResultIntent());
        assertEquals("#503C64", text(palette.hexText));
        assertEquals("#A4C639", text(palette.hexText2));
        assertEquals("Colour from the eyedropper", Screen.toast());
    }

    @Test
    public void pictureSentByAnotherAppReturnsToANewPaletteAndTheHexCopies() throws Exception {
        Screen.launch();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture(folder.newFile("s.png"))));
        Context context = RuntimeEnvironment.getApplication();
        String handler = context.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.name;
        assertEquals(EyedropperActivity.class.getName(), handler);

        EyedropperActivity eyedropper = Screen.start(EyedropperActivity.class, send);
        Screen.frame(eyedropper);
        assertEquals("#FF785064", text(eyedropper.hexText));
        Screen.longClick(eyedropper.hexText);
        assertEquals("#FF785064", Screen.clipboard());
        assertEquals("Copied", Screen.toast());

        back(eyedropper);
        Intent started = shadowOf(eyedropper).getNextStartedActivity();
        assertEquals(PaletteActivity.class.getName(), started.getComponent().getClassName());
        PaletteActivity palette = Screen.start(PaletteActivity.class, started);
        assertEquals("#785064", text(palette.hexText));
        assertEquals("#A4C639", text(palette.hexText2));
    }

    @Test
    public void cameraPhotoInTheTempFileIsLoaded() throws Exception {
        EyedropperActivity eyedropper = openFromPalette(Screen.launch());
        Screen.menu(eyedropper, R.id.action_take_photo);
        Intent request = shadowOf(eyedropper).getNextStartedActivityForResult().intent;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ColorUtil.getTempUri(eyedropper, true), output);
        picture(new File(output.getPath()));
        shadowOf(eyedropper).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("60 x 40", text(eyedropper.infoText));
    }

    @Test
    public void pictureViewDrawsBeforeAListenerIsSet() {
        PaletteActivity palette = Screen.launch();
        PicView view = new PicView(palette);
        palette.setContentView(view);
        Screen.idle();
        view.setPic(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        Screen.frame(palette);
    }

    @Test
    public void unreadablePictureLeavesTheScreenWithAToast() {
        EyedropperActivity eyedropper = openFromPalette(Screen.launch());
        Screen.menu(eyedropper, R.id.action_pick_picture);
        Intent request = shadowOf(eyedropper).getNextStartedActivityForResult().intent;
        shadowOf(eyedropper).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "missing.png"))));
        assertEquals("The picture cannot be read", Screen.toast());
        assertEquals("", text(eyedropper.infoText));
    }
}
