package app.colors.showpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsTitleWithVersionAndOpensTheStorePage() {
        PaletteActivity palette = Screen.launch();
        Screen.menu(palette, R.id.action_about);
        Intent started = shadowOf(palette).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        AboutActivity about = Screen.start(AboutActivity.class, started);
        assertEquals("Palette_v1.0(261216)", ((TextView) about.findViewById(R.id.tv_app_title)).getText().toString());
        Screen.click(about.findViewById(R.id.bt_market));
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=app.colors.showpic", market.getDataString());
    }
}
