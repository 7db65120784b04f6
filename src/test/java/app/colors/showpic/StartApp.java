/*
 * Launches the app in a Robolectric test with native graphics, renders its window once and writes
 * the frame as a PNG under target, then prints the absolute path.
 */
package app.colors.showpic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (the README's start command) and saves what its window shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PaletteActivity activity = Screen.launch();
        File png = new File("target/palette-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the encoder ignores the quality value 100.
            Screen.frame(activity).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The palette screen is saved in " + png);
    }
}
