package app.colors.showpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Document;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Creating a picture and exporting the palette, from the menu to the files written.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    PaletteActivity palette;

    @Before
    public void launch() {
        palette = Screen.launch();
    }

    /** Chooses the menu item and grants the storage permission that it asks for. */
    private AlertDialog openWithPermission(int itemId, int requestCode) {
        Screen.menu(palette, itemId);
        assertEquals(requestCode, shadowOf(palette).getLastRequestedPermission().requestCode);
        String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        palette.onRequestPermissionsResult(requestCode, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
        return Screen.dialog();
    }

    private void export(int typeId) {
        AlertDialog dialog = Screen.dialog();
        Screen.field(dialog, R.id.et_data_path).setText(folder.getRoot().getPath());
        ((RadioGroup) dialog.findViewById(R.id.rg_file_types)).check(typeId);
        Screen.ok(dialog);
    }

    private File exported(String extension) {
        File file = new File(folder.getRoot(), "palette_34_v1.0_0." + extension);
        assertEquals("Exported: " + file.getPath(), Screen.toast());
        return file;
    }

    @Test
    public void createPictureWritesAPngOfTheColourAndAlpha() throws Exception {
        Screen.menu(palette, R.id.action_enable_alpha);
        Screen.click(palette.minusAlphaButton);
        AlertDialog dialog = openWithPermission(R.id.action_create_pic, 0);
        assertEquals("256", Screen.field(dialog, R.id.et_pic_size_w).getText().toString());
        CheckBox defaultFolder = (CheckBox) dialog.findViewById(R.id.cb_reset_pic_path);
        Screen.field(dialog, R.id.et_pic_path).setText(folder.getRoot().getPath());
        defaultFolder.setChecked(true);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(),
                Screen.field(dialog, R.id.et_pic_path).getText().toString());
        defaultFolder.setChecked(false);
        Screen.field(dialog, R.id.et_pic_size_w).setText("40");
        Screen.field(dialog, R.id.et_pic_size_h).setText("");
        Screen.ok(dialog);
        Screen.idleFor(600);

        File png = new File(folder.getRoot(), "Color_#FEA4C639_40x40_v1.0_0.png");
        assertEquals("Picture saved: " + png.getPath(), Screen.toast());
        BufferedImage image = ImageIO.read(png);
        assertEquals(40, image.getWidth());
        assertEquals(40, image.getHeight());
        assertEquals(0xFEA4C639, image.getRGB(39, 39));

        Screen.ok(openWithPermission(R.id.action_create_pic, 0));
        Screen.idleFor(600);
        assertTrue(new File(folder.getRoot(), "Color_#FEA4C639_40x40_v1.0_1.png").exists());
    }

    @Test
    public void createPictureReopensOnEmptyWidthOrABadFolder() throws Exception {
        AlertDialog dialog = openWithPermission(R.id.action_create_pic, 0);
        Screen.field(dialog, R.id.et_pic_path).setText(folder.getRoot().getPath());
        Screen.field(dialog, R.id.et_pic_size_w).setText("");
        Screen.ok(dialog);
        AlertDialog again = Screen.dialog();
        assertTrue(again != dialog && again.isShowing());
        Screen.field(again, R.id.et_pic_size_w).setText("8");
        Screen.field(again, R.id.et_pic_path).setText(new File(folder.getRoot(), "missing").getPath());
        Screen.ok(again);
        Screen.idleFor(600);
        assertTrue(Screen.dialog() != again && Screen.dialog().isShowing());
        assertEquals(0, folder.getRoot().list().length);

        AlertDialog onAFile = Screen.dialog();
        Screen.field(onAFile, R.id.et_pic_path).setText(folder.newFile("not-a-folder").getPath());
        Screen.ok(onAFile);
        Screen.idleFor(600);
        assertTrue(Screen.dialog() != onAFile && Screen.dialog().isShowing());
        assertNull(Screen.toast());
    }

    @Test
    public void exportWritesTxtXmlAndDbAndRemembersTheType() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AlertDialog dialog = openWithPermission(R.id.action_output, 1);
        assertEquals(R.id.rb_file_type_xml, ((RadioGroup) dialog.findViewById(R.id.rg_file_types)).getCheckedRadioButtonId());
        ((CheckBox) dialog.findViewById(R.id.cb_reset_data_path)).setChecked(true);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(),
                Screen.field(dialog, R.id.et_data_path).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.cb_reset_data_path)).setChecked(false);

        export(R.id.rb_file_type_txt);
        List<String> lines = Files.readAllLines(exported("txt").toPath(), StandardCharsets.UTF_8);
        assertEquals(35, lines.size());
        assertEquals("红色\tRed\t#FF0000\tRGB(255, 0, 0)\tHSV(0°, 100, 100)", lines.get(1));

        Screen.menu(palette, R.id.action_output);
        assertEquals(R.id.rb_file_type_txt, ((RadioGroup) Screen.dialog().findViewById(R.id.rg_file_types)).getCheckedRadioButtonId());
        export(R.id.rb_file_type_txt);
        assertTrue(new File(folder.getRoot(), "palette_34_v1.0_1.txt").exists());

        Screen.menu(palette, R.id.action_output);
        export(R.id.rb_file_type_xml);
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exported("xml"));
        assertEquals("resources", xml.getDocumentElement().getTagName());
        assertEquals(34, xml.getElementsByTagName("color").getLength());
        assertEquals("forest_green", xml.getElementsByTagName("color").item(12).getAttributes().getNamedItem("name").getNodeValue());

        Screen.menu(palette, R.id.action_output);
        export(R.id.rb_file_type_db);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(exported("db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor rows = db.rawQuery("SELECT name, name_en, hex, rgb FROM colors ORDER BY _id", null)) {
            assertEquals(34, rows.getCount());
            rows.moveToLast();
            assertEquals("象牙色 Ivory #FFFFF0 RGB(255, 255, 240)", rows.getString(0) + " " + rows.getString(1) + " "
                    + rows.getString(2) + " " + rows.getString(3));
        }
        db.close();
    }

    @Test
    public void exportReopensForAFolderThatDoesNotExist() {
        AlertDialog dialog = openWithPermission(R.id.action_output, 1);
        String missing = new File(folder.getRoot(), "missing").getPath();
        Screen.field(dialog, R.id.et_data_path).setText(missing);
        Screen.ok(dialog);
        AlertDialog again = Screen.dialog();
        assertTrue(again != dialog && again.isShowing());
        assertEquals(missing, Screen.field(again, R.id.et_data_path).getText().toString());
        assertEquals(0, folder.getRoot().list().length);
    }
}
