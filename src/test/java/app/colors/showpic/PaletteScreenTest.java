package app.colors.showpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.colors.showpic.Screen.clipboard;
import static app.colors.showpic.Screen.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.colors.showpic.colorpicker.ColorPickerDialog;
import app.colors.showpic.model.ColorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The palette screen's jobs, each as a person does it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteScreenTest {

    PaletteActivity palette;

    @Before
    public void launch() {
        palette = Screen.launch();
    }

    private static void drag(SeekBar bar, float x) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        Screen.idle();
    }

    private void rgbDialog(String r, String g, String b) {
        Screen.click(palette.rgbText);
        AlertDialog dialog = Screen.dialog();
        Screen.field(dialog, R.id.et_r).setText(r);
        Screen.field(dialog, R.id.et_g).setText(g);
        Screen.field(dialog, R.id.et_b).setText(b);
        Screen.ok(dialog);
    }

    private void searchDialog(String name) {
        Screen.click(palette.nameText);
        AlertDialog dialog = Screen.dialog();
        Screen.field(dialog, R.id.et_search).setText(name);
        Screen.ok(dialog);
    }

    @Test
    public void startShowsFirstColoursPaletteAndChangelogOnce() {
        assertEquals("#A4C639", text(palette.hexText));
        assertEquals("RGB(164, 198, 57)", text(palette.rgbText));
        assertEquals("安卓绿色", text(palette.nameText));
        assertEquals(255, palette.alphaSeek.getProgress());
        assertEquals(164, palette.redSeek.getProgress());
        assertEquals(198, palette.greenSeek.getProgress());
        assertEquals(57, palette.blueSeek.getProgress());
        assertEquals(0xFFA4C639, ((ColorDrawable) palette.showView1.getBackground()).getColor());
        assertEquals("#33B5E5", text(palette.hexText2));
        assertEquals(0xFF33B5E5, ((ColorDrawable) palette.showView2.getBackground()).getColor());
        assertEquals(34, palette.colorList.getCount());
        View row = palette.colorList.getChildAt(0);
        assertEquals("红色", text((TextView) row.findViewById(R.id.tv_name)));
        assertEquals(0xFFFF0000, ((ColorDrawable) row.findViewById(R.id.view_color_bar).getBackground()).getColor());

        assertNull(Screen.dialog());
        Screen.idleFor(1600);
        AlertDialog changelog = Screen.dialog();
        String message = shadowOf(changelog).getMessage().toString();
        assertTrue(message, message.startsWith("Version v1.0\n\nv1.0  2026-12-16\n- The palette"));

        Screen.click(palette.plusRedButton);
        PaletteActivity again = Screen.launch();
        Screen.idleFor(1600);
        assertEquals("#A5C639", text(again.hexText));
        assertEquals("#33B5E5", text(again.hexText2));
        assertSame(changelog, Screen.dialog());
    }

    @Test
    public void channelBarsAndButtonsRebuildTheColour() {
        drag(palette.redSeek, 0);
        assertEquals("#00C639", text(palette.hexText));
        Screen.click(palette.plusRedButton);
        Screen.longClick(palette.plusGreenButton);
        assertEquals("RGB(1, 224, 57)", text(palette.rgbText));
        for (int i = 0; i < 3; i++) {
            Screen.longClick(palette.minusBlueButton);
        }
        Screen.click(palette.minusRedButton);
        Screen.click(palette.minusRedButton);
        assertEquals("#00E000", text(palette.hexText));
    }

    @Test
    public void alphaMenuShowsTheRowAndTheTextSwitchesToPercent() {
        assertEquals(View.GONE, palette.alphaLayout.getVisibility());
        Screen.menu(palette, R.id.action_enable_alpha);
        assertEquals(View.VISIBLE, palette.alphaLayout.getVisibility());
        assertEquals(View.VISIBLE, palette.alphaText.getVisibility());
        Screen.longClick(palette.minusAlphaButton);
        assertEquals("229/E5", text(palette.alphaText));
        assertEquals(229, Color.alpha(palette.currentColor.getColor()));
        Screen.click(palette.alphaText);
        assertEquals("89%", text(palette.alphaText));
        Screen.click(palette.alphaText);
        assertEquals("229/E5", text(palette.alphaText));
        Screen.menu(palette, R.id.action_enable_alpha);
        assertEquals(View.GONE, palette.alphaLayout.getVisibility());
    }

    @Test
    public void detailsShowCmykHsvTheirOtherFormsAndInvert() {
        Screen.click(palette.showView1);
        assertEquals(View.VISIBLE, palette.cmykText.getVisibility());
        assertEquals("CMYK(17%, 0%, 71%, 22%)", text(palette.cmykText));
        assertEquals("HSV(74°, 71%, 78%)", text(palette.hsvText));
        Screen.click(palette.hsvText);
        assertEquals("HSL(74°, 55%, 50%)", text(palette.hsvText));
        Screen.longClick(palette.cmykText);
        assertEquals("#A4C639", text(palette.hexText));
        Screen.click(palette.cmykText);
        assertEquals("CMY(36%, 22%, 78%)", text(palette.cmykText));
        Screen.longClick(palette.cmykText);
        assertEquals("#5B39C6", text(palette.hexText));
        assertEquals("Colour inverted", Screen.toast());
        Screen.click(palette.showView1);
        assertEquals(View.GONE, palette.hsvText.getVisibility());
    }

    @Test
    public void rgbDialogSetsTheColourAndOneValueGivesGrey() {
        rgbDialog("10", "20", "30");
        assertEquals("#0A141E", text(palette.hexText));
        rgbDialog("128", "", "");
        assertEquals("RGB(128, 128, 128)", text(palette.rgbText));
        assertEquals("灰色", text(palette.nameText));
    }

    @Test
    public void rgbDialogReopensWithWhatWasTypedOnBadValues() {
        rgbDialog("300", "20", "30");
        AlertDialog again = Screen.dialog();
        assertTrue(again.isShowing());
        assertEquals("300", Screen.field(again, R.id.et_r).getText().toString());
        assertEquals("30", Screen.field(again, R.id.et_b).getText().toString());
        Screen.field(again, R.id.et_r).setText("");
        Screen.ok(again);
        AlertDialog third = Screen.dialog();
        assertTrue(third != again && third.isShowing());
        assertEquals("20", Screen.field(third, R.id.et_g).getText().toString());
        assertEquals("#A4C639", text(palette.hexText));
    }

    @Test
    public void hexDialogTakesTheClipboardAndHexWithOrWithoutHash() {
        ClipboardManager clipboard = (ClipboardManager) palette.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("css", "color: #ff8000;"));
        Screen.click(palette.hexText);
        AlertDialog dialog = Screen.dialog();
        assertEquals("#FF8000", Screen.field(dialog, R.id.et_hex).getText().toString());
        assertEquals("Hex colour taken from the clipboard", Screen.toast());
        Screen.ok(dialog);
        assertEquals("RGB(255, 128, 0)", text(palette.rgbText));

        Screen.click(palette.hexText);
        dialog = Screen.dialog();
        Screen.field(dialog, R.id.et_hex).setText("00ff00");
        Screen.ok(dialog);
        assertEquals("#00FF00", text(palette.hexText));
        assertEquals("酸橙色", text(palette.nameText));
    }

    @Test
    public void hexDialogReopensWithAnErrorOnOtherText() {
        Screen.click(palette.hexText);
        AlertDialog dialog = Screen.dialog();
        Screen.field(dialog, R.id.et_hex).setText("#12345G");
        Screen.ok(dialog);
        AlertDialog again = Screen.dialog();
        assertTrue(again != dialog && again.isShowing());
        assertEquals("Not a hex colour", Screen.field(again, R.id.et_hex).getError().toString());
        assertEquals("#A4C639", text(palette.hexText));
        assertEquals("", ColorUtil.extractHexColor(null));
    }

    @Test
    public void nameSearchFindsEnglishAndChineseNamesExactThenPartial() {
        searchDialog(" Sky Blue ");
        assertEquals("#87CEEB", text(palette.hexText));
        searchDialog("royal");
        assertEquals("#4169E1", text(palette.hexText));
        searchDialog("蓝色");
        assertEquals("#0000FF", text(palette.hexText));
        searchDialog("巧克力");
        assertEquals("巧克力色", text(palette.nameText));
        searchDialog("靛");
        assertEquals("#4B0082", text(palette.hexText));
    }

    @Test
    public void nameSearchReopensWithAnErrorOnEmptyOrUnknownNames() {
        for (String name : new String[] { "", "no such colour" }) {
            searchDialog(name);
            AlertDialog again = Screen.dialog();
            assertTrue(again.isShowing());
            assertEquals("No colour of that name", Screen.field(again, R.id.et_search).getError().toString());
        }
        assertEquals("#A4C639", text(palette.hexText));
    }

    @Test
    public void longPressOnTheNameSwitchesItsLanguage() {
        Screen.longClick(palette.nameText);
        assertEquals("Android Green", text(palette.nameText));
        Screen.longClick(palette.nameText);
        assertEquals("安卓绿色", text(palette.nameText));
    }

    @Test
    public void longPressCopiesRgbHexAndSecondHex() {
        Screen.longClick(palette.rgbText);
        assertEquals("RGB(164, 198, 57)", clipboard());
        assertEquals("Copied", Screen.toast());
        Screen.longClick(palette.hexText);
        assertEquals("#A4C639", clipboard());
        Screen.longClick(palette.hexText2);
        assertEquals("#33B5E5", clipboard());
    }

    @Test
    public void tappingSwatchTwoSwapsTheColours() {
        Screen.click(palette.showView2);
        assertEquals("#33B5E5", text(palette.hexText));
        assertEquals("全息蓝色", text(palette.nameText));
        assertEquals("#A4C639", text(palette.hexText2));
    }

    @Test
    public void paletteRowsSetTheColourAndLongPressOpensCreatePicture() {
        shadowOf(palette.colorList).performItemClick(0);
        Screen.idle();
        assertEquals("#FF0000", text(palette.hexText));
        assertEquals("红色", text(palette.nameText));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen.longClick(palette.colorList.getChildAt(1));
        assertEquals("#DC143C", text(palette.hexText));
        assertNull(Screen.dialog());
        Screen.idleFor(600);
        assertEquals("Create picture", shadowOf(Screen.dialog()).getTitle().toString());
    }

    @Test
    public void colorPickerChangesBecomeTheCurrentColour() {
        Screen.menu(palette, R.id.action_color_picker);
        AlertDialog picker = Screen.dialog();
        assertTrue(picker instanceof ColorPickerDialog);
        SeekBar hue = (SeekBar) picker.findViewById(R.id.sb_hue);
        assertEquals(74, hue.getProgress());
        hue.setProgress(200);
        Screen.idle();
        int expected = Color.HSVToColor(new float[] { 200, 0.71f, 0.78f });
        assertEquals(String.format("#%06X", expected & 0xFFFFFF), text(palette.hexText));
        assertEquals(Color.blue(expected), palette.blueSeek.getProgress());
        assertEquals(expected, palette.settings.getInt("last_color1"));

        Screen.longClick(palette.showView1);
        assertTrue(Screen.dialog() != picker && Screen.dialog() instanceof ColorPickerDialog);
    }
}
