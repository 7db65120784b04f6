/*
 * Runs the palette screen. The current and second colors live in fields and are mirrored into
 * preview boards, text labels, four ARGB seek bars and a named-color list. They are saved to
 * preferences so the next launch restores them. setCurrentColor applies a color to the main views,
 * while readSeekBars goes the other way and rebuilds the color from the seek bars. Dialogs for
 * hex, RGB, name search, picture creation and export pass their input to listener classes that
 * call back here. Storage dialogs first go through a permission check whose request code picks the
 * dialog to open.
 */
package app.colors.showpic;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.colors.showpic.colorpicker.ColorPickerDialog;
import app.colors.showpic.model.ColorAdapter;
import app.colors.showpic.model.ColorPalette;
import app.colors.showpic.model.ColorUtil;
import app.colors.showpic.model.ColorValue;
import app.colors.showpic.model.SdkInfo;
import app.colors.showpic.view.DrawingBoardView;

import com.Qualetro.lib.prefs.PreferenceHelper;
import com.Qualetro.lib.toast.ToastUtil;

import java.io.File;

public class PaletteActivity extends Activity {
	/**
	 * setCurrentColor sets this to true each time it applies a color; nothing in this class sets
	 * it back.
	 */
	boolean colorChanged;

	// Working memory
	PreferenceHelper settings = null;
	/**
	 * Fetched lazily by copyText or readClipboard, whichever runs first, and reused after that.
	 */
	ClipboardManager clipboard = null;
	ColorAdapter colorAdapter = null;
	/**
	 * The color shown in the main preview and the seek bars; setCurrentColor and readSeekBars
	 * replace it.
	 */
	ColorValue currentColor = null;
	/**
	 * The color shown in the second preview; handleIntent moves the shown color here before
	 * applying an incoming one.
	 */
	ColorValue secondColor = null;
	/**
	 * Shared palette whose colors and namesCn arrays are indexed by the same list position that
	 * updateColorName and the list listeners use.
	 */
	ColorPalette colorNames = null;
	/**
	 * Cleared in onDestroy; the delayed runnables check it so they do nothing once the activity is
	 * gone.
	 */
	boolean running = true;

	DrawingBoardView showView1;
	TextView hexText2;
	DrawingBoardView showView2;

	LinearLayout alphaLayout;
	Button minusAlphaButton, plusAlphaButton;
	Button minusRedButton, plusRedButton;
	Button minusGreenButton, plusGreenButton;
	Button minusBlueButton, plusBlueButton;

	TextView cmykText, hsvText, alphaText, rgbText, hexText, nameText;
	SeekBar alphaSeek, redSeek, greenSeek, blueSeek;
	ListView colorList;

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Switches to app_theme on large screens, or on Ice Cream Sandwich and later when a
		// navigation bar exists. setTheme must run before setContentView so the layout is inflated
		// with the theme.
		if (ColorUtil.isLargeScreen(this)
				|| SdkInfo.sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && ColorUtil.hasNavigationBar(this)) {// 平板或存在虚拟键时修正
			setTheme(R.style.app_theme);
		}

		setContentView(R.layout.activity_palette);

		// Views and settings must exist before any listener below is attached, and before
		// countLaunch or handleIntent read preferences and call setCurrentColor.
		initViews();

		// Each view gets its own ButtonClickListener or ButtonLongClickListener. showView2 only
		// takes clicks and hexText2 only takes long clicks.
		showView2.setOnClickListener(new ButtonClickListener(this));
		hexText2.setOnLongClickListener(new ButtonLongClickListener(this));
		showView1.setOnClickListener(new ButtonClickListener(this));
		showView1.setOnLongClickListener(new ButtonLongClickListener(this));
		cmykText.setOnClickListener(new ButtonClickListener(this));
		cmykText.setOnLongClickListener(new ButtonLongClickListener(this));
		hsvText.setOnClickListener(new ButtonClickListener(this));
		alphaText.setOnClickListener(new ButtonClickListener(this));
		rgbText.setOnClickListener(new ButtonClickListener(this));
		rgbText.setOnLongClickListener(new ButtonLongClickListener(this));
		hexText.setOnClickListener(new ButtonClickListener(this));
		hexText.setOnLongClickListener(new ButtonLongClickListener(this));
		nameText.setOnClickListener(new ButtonClickListener(this));
		nameText.setOnLongClickListener(new ButtonLongClickListener(this));
		minusAlphaButton.setOnClickListener(new ButtonClickListener(this));
		minusAlphaButton.setOnLongClickListener(new ButtonLongClickListener(this));
		minusRedButton.setOnClickListener(new ButtonClickListener(this));
		minusRedButton.setOnLongClickListener(new ButtonLongClickListener(this));
		minusGreenButton.setOnClickListener(new ButtonClickListener(this));
		minusGreenButton.setOnLongClickListener(new ButtonLongClickListener(this));
		minusBlueButton.setOnClickListener(new ButtonClickListener(this));
		minusBlueButton.setOnLongClickListener(new ButtonLongClickListener(this));
		plusAlphaButton.setOnClickListener(new ButtonClickListener(this));
		plusAlphaButton.setOnLongClickListener(new ButtonLongClickListener(this));
		plusRedButton.setOnClickListener(new ButtonClickListener(this));
		plusRedButton.setOnLongClickListener(new ButtonLongClickListener(this));
		plusGreenButton.setOnClickListener(new ButtonClickListener(this));
		plusGreenButton.setOnLongClickListener(new ButtonLongClickListener(this));
		plusBlueButton.setOnClickListener(new ButtonClickListener(this));
		plusBlueButton.setOnLongClickListener(new ButtonLongClickListener(this));

		alphaSeek.setOnSeekBarChangeListener(new SeekBarListener(this));
		redSeek.setOnSeekBarChangeListener(new SeekBarListener(this));
		greenSeek.setOnSeekBarChangeListener(new SeekBarListener(this));
		blueSeek.setOnSeekBarChangeListener(new SeekBarListener(this));

		// Both list listeners compare the tapped position with status_pos_color_name, which
		// updateColorName keeps up to date.
		colorList.setOnItemClickListener(new PaletteItemClickListener(this));
		colorList.setOnItemLongClickListener(new PaletteItemLongClickListener(this));

		countLaunch();

		// An intent carrying color_value is applied right at launch.
		handleIntent(getIntent());
	}

	/**
	 * Initialize all objects of GUI.
	 */
	private void initViews() {
		// The preference helper is created first because the visibility checks and setCurrentColor
		// below read and write it.
		settings = new PreferenceHelper(this);

		showView1 = (DrawingBoardView) findViewById(R.id.dbv_show1);
		hexText2 = (TextView) findViewById(R.id.tv_color_hex2);
		showView2 = (DrawingBoardView) findViewById(R.id.dbv_show2);
		cmykText = (TextView) findViewById(R.id.tv_cmyk);
		hsvText = (TextView) findViewById(R.id.tv_hsv);
		colorList = (ListView) findViewById(R.id.lv_color);

		alphaLayout = (LinearLayout) findViewById(R.id.ll_alpha);
		alphaText = (TextView) findViewById(R.id.tv_color_a);
		rgbText = (TextView) findViewById(R.id.tv_color_rgb);
		hexText = (TextView) findViewById(R.id.tv_color_hex);
		nameText = (TextView) findViewById(R.id.tv_color_name);
		minusAlphaButton = (Button) findViewById(R.id.bt_minusA);
		alphaSeek = (SeekBar) findViewById(R.id.sb_color_a);
		plusAlphaButton = (Button) findViewById(R.id.bt_plusA);
		minusRedButton = (Button) findViewById(R.id.bt_minusR);
		redSeek = (SeekBar) findViewById(R.id.sb_color_r);
		plusRedButton = (Button) findViewById(R.id.bt_plusR);
		minusGreenButton = (Button) findViewById(R.id.bt_minusG);
		greenSeek = (SeekBar) findViewById(R.id.sb_color_g);
		plusGreenButton = (Button) findViewById(R.id.bt_plusG);
		minusBlueButton = (Button) findViewById(R.id.bt_minusB);
		blueSeek = (SeekBar) findViewById(R.id.sb_color_b);
		plusBlueButton = (Button) findViewById(R.id.bt_plusB);

		// The CMYK and HSV labels are only made visible when this flag is set; otherwise they keep
		// the visibility set in the layout.
		if (settings.getBoolean("status_show_other_values")) {
			cmykText.setVisibility(View.VISIBLE);
			hsvText.setVisibility(View.VISIBLE);
		}
		setAlphaVisible(settings.getBoolean("status_show_alpha"));

		// The palette must be loaded before setCurrentColor, because updateColorName reads its
		// namesCn array.
		colorNames = ColorPalette.getInstance(this);// 默认颜色调色板
		colorAdapter = new ColorAdapter(this, true);// 初始化
		colorList.setAdapter(colorAdapter);

		// Uses the literal ARGB defaults when no color was saved. Scrolling is on, so a matching
		// named color is brought into view.
		setCurrentColor(new ColorValue(settings.getInt("last_color1", 0xFFA4C639)), true);// 默认上次关闭程序时的颜色
		setSecondColor(new ColorValue(settings.getInt("last_color2", 0xFF33B5E5)));
	}

	/**
	 * Receives data from EyedropperActivity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the cancelled result code is handled, and requestCode is not checked; any other
		// result is ignored.
		if (resultCode == RESULT_CANCELED) {// Back from Eyedropper
			if (data == null)// Just "Back", return directly
				return;

			handleIntent(data);
		}
	}

	/**
	 * Extract data from intent
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Bundle.getInt yields 0 for a missing key. A missing value and a sampled color of
				// 0 are therefore treated alike and skipped.
				int c = extras.getInt("color_value");// color_value
				if (c != 0) {
					// The color currently shown, read back from last_color1, is moved to the
					// second slot before the incoming color replaces it.
					setSecondColor(new ColorValue(0xff, settings.getInt("last_color1", 0xFFA4C639)));
					setCurrentColor(new ColorValue(c), true);// 自动滚动
					ToastUtil.show(this, R.string.toast_show_eyedropper_value);
				}
			}
		}
	}

	/**
	 * Null is ignored. Otherwise the second preview, its hex label and last_color2 are all
	 * updated, so a restart shows the same second color.
	 */
	void setSecondColor(ColorValue secondColor) {
		if (secondColor != null) {
			this.secondColor = secondColor;
			showView2.applyColor(this.secondColor.getColor(), true);
			hexText2.setText(this.secondColor.getHexText());
			settings.putInt("last_color2", this.secondColor.getColor());
		}
	}

	/**
	 * Synchronize GUI and working memory
	 */
	void setCurrentColor(ColorValue currentColor, boolean scrollColorList) {
		// Null is ignored. Display preferences pick each text form: CMY or CMYK, HSL or HSV, and
		// alpha as a percentage or in hex. getArgb indexes 0 to 3 feed the alpha, red, green and
		// blue seek bars. scrollColorList only decides whether the list scrolls to a matching
		// named color.
		if (currentColor != null) {
			this.currentColor = currentColor;

			if (settings.getBoolean("status_show_other_values")) {
				cmykText.setText(settings.getBoolean("status_cmy_not_cmyk") ? currentColor.getCmyText() : currentColor.getCmykText());
				hsvText.setText(settings.getBoolean("status_hsl_not_hsv") ? currentColor.getHslText() : currentColor.getHsvText());
			}

			colorChanged = true;
			alphaText.setText(settings.getBoolean("status_alpha_per_not_hex") ? currentColor.getAlphaPercent() : currentColor.getAlphaText());
			alphaSeek.setProgress(currentColor.getArgb()[0]);
			showView1.applyColor(currentColor.getColor(), true);
			rgbText.setText(currentColor.getRgbText());
			hexText.setText(currentColor.getHexText());
			updateColorName(scrollColorList);// 寻找颜色名
			redSeek.setProgress(currentColor.getArgb()[1]);
			greenSeek.setProgress(currentColor.getArgb()[2]);
			blueSeek.setProgress(currentColor.getArgb()[3]);

			// Saving here lets initViews restore the color on the next launch, and lets
			// handleIntent read it back as the previous color.
			settings.putInt("last_color1", this.currentColor.getColor());
		}
	}

	/**
	 * 写入剪切板
	 */
	void copyText(String text) {
		// The clipboard service is looked up once and cached in the field that readClipboard also
		// uses.
		if (clipboard == null) {
			clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}
		// The label "palette" only describes the clip; the text is what gets pasted.
		ClipData clip = ClipData.newPlainText("palette", text);
		clipboard.setPrimaryClip(clip);
		ToastUtil.show(this, R.string.toast_copied);
	}

	/**
	 * 输入RGB值得到颜色
	 */
	void showRgbDialog(String r, String g, String b) {
		ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_editrgb, null);
		EditText rEdit = (EditText) viewGroup.findViewById(R.id.et_r);
		EditText gEdit = (EditText) viewGroup.findViewById(R.id.et_g);
		EditText bEdit = (EditText) viewGroup.findViewById(R.id.et_b);
		// Null components become empty fields, so the same dialog can open blank or prefilled.
		// RgbInputListener reads the three fields when OK is pressed, and Cancel just closes.
		rEdit.setText(r == null ? "" : r);
		gEdit.setText(g == null ? "" : g);
		bEdit.setText(b == null ? "" : b);

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.dia_title_rgb)
				.setView(viewGroup)
				.setPositiveButton(R.string.dia_pos_ok, new RgbInputListener(this, rEdit, gEdit, bEdit))
				.setNegativeButton(R.string.dia_neg_cancel, null);
		builder.create().show();
	}

	/**
	 * 搜寻色名并显示
	 */
	private void updateColorName(boolean scrollColorList) {
		// A negative position means no named color matched; the name is then cleared and the list
		// does not scroll. For example, a match at 12 shows namesCn[12] and, if asked, scrolls row
		// 12 into view.
		int pos = this.currentColor.indexOfColor(this);
		nameText.setText(pos >= 0 ? colorNames.namesCn[pos] : "");
		if (pos >= 0 && scrollColorList) {
			colorList.smoothScrollToPosition(pos);
		}
		// The position is saved even when it is negative, so the list listeners can tell whether a
		// tapped row is already the current color.
		settings.putInt("status_pos_color_name", pos);
	}

	/**
	 * 统计启动次数
	 */
	private void countLaunch() {
		// Launch counts are kept per version, with the version name as the preference key, so each
		// new version starts its own count.
		int count = settings.getInt(ColorUtil.getVersionName(this));
		++count;

		if (count == 1) {// 每个版本第一次启动时，显示Changelog
			// Posted 1600 ms later on this thread's looper. ChangelogTask checks running, so a
			// destroyed activity shows nothing.
			new Handler().postDelayed(new ChangelogTask(this), 1600);
		}

		settings.putInt(ColorUtil.getVersionName(this), count);
	}

	/**
	 * 显示Changelog
	 */
	void showChangelog() {
		// The message is the changelog heading, then either "old ===>> new" when cur_ver holds an
		// earlier version or just the current version, then the version and its date, then the raw
		// changelog resource text.
		StringBuilder sb = new StringBuilder();
		String versionName = ColorUtil.getVersionName(this);
		sb.append(getString(R.string.changelog_ver));
		if (settings.contains("cur_ver")) // 不是首次运行
			sb.append(String.format("%1$s ===>> %2$s", settings.getString("cur_ver"), versionName));
		else
			// 首次运行
			sb.append(versionName);
		sb.append("\n\n").append(versionName);
		sb.append("  ").append(ColorUtil.getVersionDate(this));
		sb.append("\n").append(ColorUtil.readStreamToString(getResources().openRawResource(R.raw.changelog)));

		// Recording the shown version makes the heading after the next upgrade start from this
		// version.
		settings.putString("cur_ver", ColorUtil.getVersionName(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.dia_title_changelog)
				.setMessage(sb)
				.setPositiveButton(R.string.dia_pos_ok, null);
		builder.create().show();
	}

	void readSeekBars() {
		// Rebuilds currentColor from the four seek bar positions, in alpha, red, green, blue
		// order, and refreshes every label. Unlike setCurrentColor, it calls setColor rather than
		// applyColor on the preview, passes false so the list does not scroll, and leaves
		// colorChanged alone.
		int a = alphaSeek.getProgress(), r = redSeek.getProgress(), g = greenSeek.getProgress(), b = blueSeek.getProgress();
		currentColor = new ColorValue(a, r, g, b);
		showView1.setColor(currentColor.getColor());
		if (settings.getBoolean("status_show_other_values")) {
			cmykText.setText(settings.getBoolean("status_cmy_not_cmyk") ? currentColor.getCmyText()
					: currentColor.getCmykText());
			hsvText.setText(settings.getBoolean("status_hsl_not_hsv") ? currentColor.getHslText() : currentColor.getHsvText());
		}
		alphaText.setText(settings.getBoolean("status_alpha_per_not_hex") ? currentColor.getAlphaPercent()
				: currentColor.getAlphaText());
		rgbText.setText(currentColor.getRgbText());
		hexText.setText(currentColor.getHexText());
		updateColorName(false);

		settings.putInt("last_color1", currentColor.getColor());
	}

	/**
	 * 输入16进制补码得到颜色
	 */
	void showHexDialog(boolean error) {
		ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_edithex, null);
		EditText edit = (EditText) viewGroup.findViewById(R.id.et_hex);
		// error is true when HexInputListener reopens the dialog after rejected input; the field
		// then shows an error instead of clipboard text.
		if (error) {
			edit.setError(getString(R.string.toast_error_input));
		} else {
			// On a fresh open, a hex color found in the clipboard is prefilled and a toast says
			// so; if nothing is extracted, the field stays blank.
			String bufferHex = ColorUtil.extractHexColor(readClipboard());
			if (!"".equals(bufferHex)) {
				edit.setText(bufferHex);
				ToastUtil.show(this, R.string.toast_got);
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.dia_title_hex)
				.setView(viewGroup)
				.setPositiveButton(R.string.dia_pos_ok, new HexInputListener(this, edit))
				.setNegativeButton(R.string.dia_neg_cancel, null);
		builder.create().show();
	}

	private String readClipboard() {
		if (clipboard == null) {
			clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}
		// Only the first clip item is read, coerced to text so non-text clips still yield a
		// string; with no primary clip, the result is an empty string.
		return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).coerceToText(this).toString() : "";
	}

	void showSearchDialog(boolean error) {
		ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_search, null);
		EditText searchEdit = (EditText) viewGroup.findViewById(R.id.et_search);
		// With error set, the field opens marked with the not-found message; SearchNameListener
		// gets the field so it can read the typed name.
		if (error) {
			searchEdit.setError(getString(R.string.toast_no_such_name));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.dia_title_search_color)
				.setView(viewGroup)
				.setPositiveButton(R.string.dia_pos_ok, new SearchNameListener(this, searchEdit))
				.setNegativeButton(R.string.dia_neg_cancel, null);
		builder.create().show();
	}

	/**
	 * 显示/隐藏Alpha
	 */
	private void toggleAlpha() {
		// The negated stored flag is applied to the views before toggle flips the flag itself, so
		// the views and the preference end up matching.
		setAlphaVisible(!settings.getBoolean("status_show_alpha"));
		settings.toggle("status_show_alpha");
	}

	private void setAlphaVisible(boolean status) {
		if (status) {
			alphaText.setVisibility(View.VISIBLE);
			alphaLayout.setVisibility(View.VISIBLE);
		} else {
			alphaText.setVisibility(View.GONE);
			alphaLayout.setVisibility(View.GONE);
		}
		// In both branches the alpha seek bar returns to 0xff, the fully opaque position.
		alphaSeek.setProgress(0xff);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each time the menu is shown, the first item's check mark is set from status_show_alpha.
		menu.getItem(0).setChecked(settings.getBoolean("status_show_alpha"));
		return true;
	}

	void showColorPicker() {
		// The picker opens on the current color, and ColorPickListener receives the chosen color.
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, currentColor.getColor());
		colorPickerDialog.setColorPickListener(new ColorPickListener(this));
		colorPickerDialog.show();
	}

	/**
	 * 检查写入存储权限
	 */
	@TargetApi(Build.VERSION_CODES.M)
	void requestCreatePic() {
		// From Marshmallow on, a missing write-storage grant triggers a request with code 0 and an
		// early return, and onRequestPermissionsResult opens the dialog later. Older systems, or
		// an existing grant, open it at once. The rationale toast appears only when the system
		// says one should be shown.
		if (SdkInfo.sdkInt >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					ToastUtil.show(this, R.string.toast_explain_permission, true);
				}
				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
				return;
			}
		}
		showCreatePicDialog();
	}

	void showCreatePicDialog() {
		ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_create_pic, null);
		EditText wEdit = (EditText) viewGroup.findViewById(R.id.et_pic_size_w);
		EditText hEdit = (EditText) viewGroup.findViewById(R.id.et_pic_size_h);
		EditText pathEdit = (EditText) viewGroup.findViewById(R.id.et_pic_path);
		final CheckBox checkbox = (CheckBox) viewGroup.findViewById(R.id.cb_reset_pic_path);
		// A one-element array so StoragePathListener can keep the path typed before the reset
		// checkbox replaced it.
		final String[] bufferPathName = new String[] { "" };

		// On first use, the public Pictures directory becomes the default path, and mkdir makes
		// sure the folder exists.
		if (!settings.contains("pic_path")) {
			File defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			defaultDir.mkdir();
			settings.putString("pic_path", defaultDir.toString());
		}
		// The sizes are stored as strings and default to 256 by 256.
		wEdit.setText(settings.getString("pic_size_w", "256"));
		hEdit.setText(settings.getString("pic_size_h", "256"));
		pathEdit.setText(settings.getString("pic_path", ""));

		checkbox.setOnCheckedChangeListener(new StoragePathListener(this, pathEdit, bufferPathName));
		// SaveListener reads the width, height and path from these fields when OK is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.dia_title_create_pic)
				.setView(viewGroup)
				.setPositiveButton(R.string.dia_pos_ok, new SaveListener(this, wEdit, hEdit, pathEdit))
				.setNegativeButton(R.string.dia_neg_cancel, null);

		builder.create().show();

	}

	/**
	 * 检查导出文件权限
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void requestOutputPermission() {
		// Same check as requestCreatePic but with request code 1, which onRequestPermissionsResult
		// maps to the export dialog.
		if (SdkInfo.sdkInt >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					ToastUtil.show(this, R.string.toast_explain_permission, true);
				}
				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				return;
			}
		}
		showOutputDialog();
	}

	// 导出数据设置对话框
	void showOutputDialog() {
		ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_output_data, null);
		EditText pathEdit = (EditText) viewGroup.findViewById(R.id.et_data_path);
		final RadioGroup typeGroup = (RadioGroup) viewGroup.findViewById(R.id.rg_file_types);
		final CheckBox checkbox = (CheckBox) viewGroup.findViewById(R.id.cb_reset_data_path);
		// Shared with DataPathCheckListener, which keeps the typed path here while the checkbox
		// forces the Downloads path.
		final String[] bufferPathName = new String[] { "" };

		// Downloads is the default export directory; it is created and saved on first use.
		if (!settings.contains("data_path")) {
			File defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			defaultDir.mkdir();
			settings.putString("data_path", defaultDir.toString());
		}

		// data_type values 0, 1 and 2 select TXT, XML and database, matching the values
		// OutputConfirmListener stores. With nothing saved, XML is preselected; any other stored
		// value leaves no button checked.
		switch (settings.getInt("data_type", 1)) {
		case 0:
			typeGroup.check(R.id.rb_file_type_txt);
			break;
		case 1:
			typeGroup.check(R.id.rb_file_type_xml);
			break;
		case 2:
			typeGroup.check(R.id.rb_file_type_db);
			break;
		}
		pathEdit.setText(settings.getString("data_path"));

		checkbox.setOnCheckedChangeListener(new DataPathCheckListener(this, pathEdit, bufferPathName));
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.dia_title_output_data)
				.setView(viewGroup)
				.setPositiveButton(R.string.dia_pos_ok, new OutputConfirmListener(this, pathEdit, typeGroup))
				.setNegativeButton(R.string.dia_neg_cancel, null);
		builder.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch (item.getItemId()) {
		case R.id.action_enable_alpha:
			toggleAlpha();
			break;
		case R.id.action_eyedropper:
			Intent eyedropperIntent = new Intent(PaletteActivity.this, EyedropperActivity.class);
			// Request code 100 is not checked in onActivityResult, which goes by the result code
			// instead.
			startActivityForResult(eyedropperIntent, 100);
			break;
		case R.id.action_color_picker:
			showColorPicker();
			break;
		case R.id.action_create_pic:
			requestCreatePic();
			break;
		case R.id.action_output:
			requestOutputPermission();
			break;
		case R.id.action_about:
			// Setting the item's intent lets the default menu handling start AboutActivity when
			// super reports the item as not handled.
			item.setIntent(new Intent(this, AboutActivity.class));
			isHandled = super.onOptionsItemSelected(item);
			break;
		default:
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}

	/**
	 * Result of request permissions
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The request code alone picks the dialog, 0 from requestCreatePic and 1 from
		// requestOutputPermission; grantResults is not read.
		switch (requestCode) {
		case 0:// createPic
			showCreatePicDialog();
			break;
		case 1:// output
			showOutputDialog();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ChangelogTask and DelayedCreatePicTask runs from opening dialogs on a
		// destroyed activity.
		running = false;
	}
}
