/*
 * Static helpers used across the app for colors, files and device info. extractHexColor pulls a
 * "#RRGGBB" value out of arbitrary text, describeHexColor turns "#RRGGBB" into RGB and HSV text,
 * and toHexPair with formatArgb builds "#AARRGGBB". The text and XML exports read three parallel
 * resource arrays of Chinese names, English names and hex values, pick an unused file name by
 * trying suffixes 0, 1, 2 and so on, and report the outcome by toast; the database export is
 * handed to ColorExportTask. Other helpers compute bitmap sample sizes, build solid-color PNGs,
 * read streams and query version and screen info.
 */
package app.colors.showpic.model;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import app.colors.showpic.R;
import com.Qualetro.lib.toast.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

/**
 * 一些与项目有关的工具方法
 */
public class ColorUtil {

    /**
     * 计算缩放图片时合适的 inSampleSize
     *
     * @param maxWH 最大允许的宽度和高度，单位 px，小于等于 0 时取 4096
     * @param rawW 图片原始宽度，单位 px
     * @param rawH 图片原始高度，单位 px
     */
    public static int calculateInSampleSize(int[] maxWH, int rawW, int rawH){
        int inSampleSize;

        final int MAX_PIXELS = 4096;
        // The caller's array is changed in place: a non-positive limit is replaced by 4096 and the
        // caller sees that value afterwards.
        maxWH[0] = maxWH[0] > 0 ? maxWH[0] : MAX_PIXELS;
        maxWH[1] = maxWH[1] > 0 ? maxWH[1] : MAX_PIXELS;
        // Integer division, so the larger truncated ratio wins. Example: raw 5000x3000 with limits
        // 2048x2048 gives 5000/2048 = 2 and 3000/2048 = 1, so 2, then 3 after the increment.
        inSampleSize = rawW / maxWH[0];
        if (rawH / maxWH[1] > inSampleSize){
            inSampleSize = rawH / maxWH[1];
        }
        // The increment makes the result at least 1 even when the image already fits; an exact
        // multiple also moves up, so 4096 against a 2048 limit gives 3.
        inSampleSize++;
        return inSampleSize;
    }

    /**
     * 获取临时文件引用
     */
    public static File getTempFile(Context context, boolean isRetry){
        File imageFile = new File(context.getExternalCacheDir(), "temp");
        // 非重试时删除已存在的临时文件
        if (!isRetry && imageFile.exists()){
            // A retry keeps the existing file so it can be read again; a fresh call starts with no
            // file at that path.
            imageFile.delete();
        }
        return imageFile;
    }

    /**
     * 获取临时 Uri
     */
    public static Uri getTempUri(Context context, boolean isRetry){
        return Uri.fromFile(getTempFile(context, isRetry));
    }

    /**
     * “洗白”色值
     */
    public static String extractHexColor(String colorStr){
        String hexStr = "";
        // Input shorter than 7 characters is returned unchanged only when it is exactly 6 long,
        // with no hex check and no upper-casing. Any other short input, and null, gives "".
        if (TextUtils.isEmpty(colorStr) || colorStr.length() < 7){
            if (colorStr == null || colorStr.length() != 6){
                colorStr = "";
            }
            return colorStr;
        }
        // From here the input has at least 7 characters. Each '#' is tried in turn, and the first
        // one followed by exactly 6 or at least 8 hex digits wins; if none qualifies the result is
        // empty.
        int i = -1;
        int len = colorStr.length();
        while (hexStr.length() == 0){
            i = colorStr.length() == 6 ? 0 : colorStr.indexOf('#', i + 1);
            if (i < 0){
                break;
            } else {
                char tempWord;
                int pos;
                // pos is the number of hex digits after the '#' plus one, stopping at the first
                // non-hex character, at 8 digits, or at the end of the string; a longer run still
                // ends at pos 9 and is read as eight digits.
                for (pos = 1; pos < 9 && pos + i < len; pos++){
                    tempWord = colorStr.charAt(i + pos);
                    if ((tempWord < '0' || tempWord > '9') && (tempWord < 'A' || tempWord > 'F')
                            && (tempWord < 'a' || tempWord > 'f')){
                        break;
                    }
                }
                // pos 7 means six digits, e.g. "color #ff00cd;" yields "#ff00cd", upper-cased on
                // return to "#FF00CD". A run of exactly 7 digits ends at pos 8, so that '#' is
                // skipped and the search moves on.
                if (pos == 7){
                    hexStr = colorStr.substring(i, i + pos);
                } else if (pos == 9){
                    //XXX 硬编码
                    //例如 #FFFF00CD，去除前两位透明度
                    hexStr = "#" + colorStr.substring(i + 3, pos + i);
                }
            }
        }
        return hexStr.toUpperCase();
    }

    /**
     * Pads single digits, so 10 gives "0A". Values outside 0-255 are not clamped and yield more
     * than two characters.
     */
    public static String toHexPair(int value){
        String hex = Integer.toHexString(value).toUpperCase();
        if (hex.length() == 1){
            hex = "0" + hex;
        }
        return hex;
    }

    public static String formatArgb(int a, int r, int g, int b){
        StringBuilder sb = new StringBuilder();
        sb.append('#').append(toHexPair(a)).append(toHexPair(r)).append(toHexPair(g)).append(toHexPair(b));
        return sb.toString();
    }

    public static String formatColorString(int color){
        return formatArgb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * RGBToHSV yields hue in degrees and saturation and value between 0 and 1; the latter two are
     * scaled to percent and all three are rounded with no decimals. Pure red (255, 0, 0) gives
     * "HSV(0°, 100, 100)".
     */
    private static String describeHsv(int r, int g, int b){
        float[] hsvF = new float[3];
        Color.RGBToHSV(r, g, b, hsvF);
        String h = String.format(Locale.US, "%.0f", hsvF[0]);
        String s = String.format(Locale.US, "%.0f", hsvF[1] * 100.0);
        String v = String.format(Locale.US, "%.0f", hsvF[2] * 100.0);
        return String.format(Locale.US, "HSV(%1$s°, %2$s, %3$s)", h, s, v);
    }

    public static String[] describeHexColor(String hexColor){
        String rgb;
        //硬编码
        int[] rgbInts = new int[3];
        // Expects '#' at index 0 followed by six hex digits; characters after index 6 are ignored
        // and shorter input throws. Example: "#FF8000" gives "RGB(255, 128, 0)" and "HSV(30°, 100,
        // 100)", since hue is 60 × 128/255 ≈ 30.
        char[] rgbChars = hexColor.toCharArray();
        rgbInts[0] = Integer.parseInt(rgbChars[1] + "" + rgbChars[2], 16);
        rgbInts[1] = Integer.parseInt(rgbChars[3] + "" + rgbChars[4], 16);
        rgbInts[2] = Integer.parseInt(rgbChars[5] + "" + rgbChars[6], 16);
        rgb = String.format(Locale.US, "RGB(%1$d, %2$d, %3$d)", rgbInts[0], rgbInts[1],
                rgbInts[2]);
        String hsv = describeHsv(rgbInts[0], rgbInts[1], rgbInts[2]);
        return new String[]{rgb, hsv};
    }

    public static String getVersionName(Context context){
        // Falls back to "1.0" when the package lookup fails; the returned name is always prefixed
        // with "v", e.g. "v1.0".
        String versionName = "1.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "v" + versionName;
    }

    public static String getVersionDate(Context context){
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionCode is zero-padded to six digits and read as two-digit year, month and day after
        // a "20" prefix, so code 123456 gives "2012-34-56". For longer codes only the first six
        // digits are used.
        String versionCodeStr = String.format(Locale.US, "%06d", versionCode);
        //XXX 硬编码
        return String.format(Locale.US, "20%1$s-%2$s-%3$s", versionCodeStr.substring(0, 2),
                versionCodeStr.substring(2, 4), versionCodeStr.substring(4, 6));
    }

    public static boolean isLargeScreen(Context context){
        // SCREENLAYOUT_SIZE_MASK isolates the size bits, and both large and xlarge pass the >=
        // test.
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }



    /**
     * 检测是否存在底部导航栏
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasNavigationBar(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int fullHeight = -1;
        int realHeight = -1;
        // The real panel height in pixels is obtained per API level: getRealSize from API 17, the
        // hidden getRawHeight through reflection on API 13 to 16, and the display height
        // otherwise. If reflection fails, realHeight stays -1 and the result is false.
        if (SdkInfo.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            Point size = new Point();
            display.getRealSize(size);
            realHeight = size.y;
        } else if (SdkInfo.sdkInt >= Build.VERSION_CODES.HONEYCOMB_MR2){
            try {
                Method method = Display.class.getMethod("getRawHeight");
                realHeight = (Integer) method.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            realHeight = display.getHeight();
        }
        // screenHeightDp exists only from API 13, so older devices keep fullHeight at -1 and
        // always get false.
        if (SdkInfo.sdkInt >= Build.VERSION_CODES.HONEYCOMB_MR2){
            Configuration config = activity.getResources().getConfiguration();
            fullHeight = config.screenHeightDp;
        }
        // The real height is converted to dp and compared with the app's available height; a gap
        // over 30 dp counts as a bar. Example: 1920 px at density 3 is 640 dp, and with
        // screenHeightDp 592 the gap is 48, so the result is true.
        return (realHeight != -1 && fullHeight != -1) && (realHeight / metrics.density - fullHeight > 30);
    }

    /**
     * 输出颜色表文本文件
     */
    public static void exportColorsTxt(Context context, String exportPath){
        String[] colorNames = context.getResources().getStringArray(R.array.colors_name_cn);
        String[] colorNamesEn = context.getResources().getStringArray(R.array.colors_name_en);
        //颜色值为 6 位，带“#”，不计透明度。第 0 位为“#”，后六位为颜色值【0-f】
        String[] colorHexes = context.getResources().getStringArray(R.array.colors_hex);
        // The count comes from the Chinese name array; shorter English or hex arrays throw inside
        // the try below and end in the failure toast.
        int colorsCount = colorNames.length;

        if (!exportPath.endsWith("/")){
            exportPath += "/";
        }
        exportPath += String.format(Locale.US, context.getString(R.string.txtName), colorsCount,
                getVersionName(context), 0);
        int i = 1;
        // Each retry rebuilds the name from the directory part up to the last slash, so the suffix
        // is replaced rather than appended; existing suffixes 0 and 1 end the loop at 2.
        while (new File(exportPath).exists()){
            //如果文件已经存在，重新设定输出文件名
            exportPath =
                    exportPath.substring(0, exportPath.lastIndexOf("/") + 1) + String.format(Locale.US,
                            context.getString(R.string.txtName), colorsCount,
                            getVersionName(context), i);
            i++;
        }
        StringBuilder sb = new StringBuilder();
        FileOutputStream fos = null;
        try {
            // Opening the stream inside the try means an unwritable directory ends in the failure
            // toast instead of propagating.
            fos = new FileOutputStream(exportPath);
            //再写入头信息
            sb.append(context.getString(R.string.txtHead));
            //接着写入 color_name-en_name-color_hex-rgb-hsv
            //使用 printf 格式
            String colorPrint = context.getString(R.string.txtColor);
            String rgb;
            String hsv;
            for (int k = 0; k < colorsCount; k++){
                String[] desc = describeHexColor(colorHexes[k]);
                rgb = desc[0];
                hsv = desc[1];
                sb.append(String.format(Locale.US, colorPrint, colorNames[k], colorNamesEn[k],
                        colorHexes[k], rgb, hsv));
            }
            //写入
            fos.write(sb.toString().getBytes());

            //提示成功
            StringBuilder sb4Msg = new StringBuilder();
            sb4Msg.append(context.getString(R.string.toast_output_success)).append(exportPath);
            ToastUtil.show(context, sb4Msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, context.getString(R.string.toast_output_fail));
        } finally {
            if (fos != null){
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 输出颜色表 XML 文件
     */
    public static void exportColorsXml(Context context, String exportPath){
        String[] colorNames = context.getResources().getStringArray(R.array.colors_name_cn);
        String[] colorNamesEn = context.getResources().getStringArray(R.array.colors_name_en);
        //颜色值为 6 位，带“#”，不计透明度。第 0 位为“#”，后六位为颜色值【0-f】
        String[] colorHexes = context.getResources().getStringArray(R.array.colors_hex);
        int colorsCount = colorNames.length;

        if (!exportPath.endsWith("/")){
            exportPath += "/";
        }
        // Same unused-name search as the text export, using the xmlName pattern.
        exportPath += String.format(Locale.US, context.getString(R.string.xmlName), colorsCount,
                getVersionName(context), 0);
        int i = 1;
        while (new File(exportPath).exists()){
            //如果文件已经存在，重新设定输出文件名
            exportPath =
                    exportPath.substring(0, exportPath.lastIndexOf("/") + 1) + String.format(Locale.US,
                            context.getString(R.string.xmlName), colorsCount,
                            getVersionName(context), i);
            i++;
        }
        StringBuilder sb = new StringBuilder();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(exportPath);
            //写入头信息
            sb.append(context.getString(R.string.xmlHead));
            //接着写入 color_name-en_name-color_hex
            //使用 printf 格式
            sb.append('\n').append("<resources>");
            String colorPrint = context.getString(R.string.itemColor);
            for (int k = 0; k < colorsCount; k++){
                // English names become lower-case keys with underscores, e.g. "Light Blue" becomes
                // "light_blue"; itemColor receives the Chinese name, that key and the hex, in that
                // order.
                String nameEn = colorNamesEn[k].replace(" ", "_").toLowerCase();
                sb.append(String.format(Locale.US, colorPrint, colorNames[k], nameEn,
                        colorHexes[k]));
            }
            sb.append('\n').append("</resources>");
            //写入
            fos.write(sb.toString().getBytes());

            //提示成功
            StringBuilder sb4Msg = new StringBuilder();
            sb4Msg.append(context.getString(R.string.toast_output_success)).append(exportPath);
            ToastUtil.show(context, sb4Msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, context.getString(R.string.toast_output_fail));
        } finally {
            if (fos != null){
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void openMarket(Context context, boolean isCoolApk){
        String format = isCoolApk ? "http://coolapk.com/apk/%1$s" : "market://details?id=%1$s";
        String url = String.format(format, context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (!isCoolApk){
                openMarket(context, true);
            }
        }
    }

    /**
     * 生成纯色图片
     *
     * @param alpha 透明度
     * @param height 如果高度小于等于 0，纯色图片将会是一个正方形（且边长为 width）
     * @param type 纯色图片名称的一部分，用作区分图片类型
     */
    public static boolean createColorPicture(Context context, String color, int alpha, int width,
            int height, String dir, String type){
        // A null or empty color or type, a null directory and a non-positive width return false at
        // once; a non-positive height is replaced by width below.
        if (TextUtils.isEmpty(color) || width <= 0 || dir == null || TextUtils.isEmpty(type)){
            return false;
        }
        boolean finish = false;
        //将 # 后 6 位颜色值转换为带有透明度的 8 位（头两位）值
        String colorWithAlpha = "#" + toHexPair(alpha) + color.substring(1);
        height = height <= 0 ? width : height;
        int[] colors = new int[width * height];
        int color2Create = Color.parseColor(colorWithAlpha);
        for (int j = 0, len = width * height; j < len; j++){
            colors[j] = color2Create;
        }
        String pictureName;
        if (!dir.endsWith("/")){
            dir += "/";
        }
        //如果纯色图片已经存在，重新设定输出文件名
        pictureName = String.format(Locale.US, context.getString(R.string.picName), type,
                colorWithAlpha, width, height, getVersionName(context), 0);
        int i = 1;
        while (new File(dir + pictureName).exists()){
            pictureName = String.format(Locale.US, context.getString(R.string.picName), type,
                    colorWithAlpha, width, height, getVersionName(context), i);
            i++;
        }
        Bitmap bitmap = null;
        // A failed bitmap allocation is caught as OutOfMemoryError and leaves the result false;
        // the toast appears only after a successful save.
        try {
            bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
            finish = saveBitmapPng(bitmap, dir + pictureName);
            if (finish){
                ToastUtil.show(context, context.getString(R.string.finishCreatePic) + dir + pictureName);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null){
                // Recycled in every case, because the pixels are either already on disk or the
                // save failed.
                bitmap.recycle();
            }
        }
        return finish;
    }

    /**
     * 将位图保存为 PNG 图片。
     */
    public static boolean saveBitmapPng(Bitmap bitmap, String filePathAndName){
        boolean finish = false;
        if (bitmap == null || filePathAndName == null){
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePathAndName);
            // PNG is lossless, so the quality value 100 has no effect.
            // true means the file was opened and the picture written. Null arguments give false.
            finish = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return finish;
    }

    /**
     * 解析三个数值字符串，后两个均为空时都取第一个的值
     *
     * @return int[3]，参数组合无效时全部为 -1
     */
    public static int[] parseRgb(String red, String green, String blue){
        int[] rgb = new int[3];
        Arrays.fill(rgb, -1);
        // red is required, and green and blue must be either both set or both empty. Example:
        // ("10", "", "") gives [10, 10, 10], while ("10", "20", "") gives [-1, -1, -1].
        // Non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(red) || (TextUtils.isEmpty(green) && !TextUtils.isEmpty(blue)) || (!TextUtils
                .isEmpty(green) && TextUtils.isEmpty(blue))){
            return rgb;
        }
        String blueValue, greenValue;
        if (TextUtils.isEmpty(green)){
            greenValue = blueValue = red;
        } else {
            greenValue = green;
            blueValue = blue;
        }
        rgb[0] = Integer.parseInt(red);
        rgb[1] = Integer.parseInt(greenValue);
        rgb[2] = Integer.parseInt(blueValue);
        return rgb;
    }

    public static String readStreamToString(InputStream is){
        StringBuilder result = new StringBuilder();
        try {
            // Decodes with the platform default charset and splits with readLine, so "\r\n" and
            // "\r" become "\n"; for example "a\r\nb\n" gives "a\nb".
            InputStreamReader read = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineStr;
            while ((lineStr = bufferedReader.readLine()) != null) {
                result.append(lineStr).append("\n");
            }
            if (result.length() > 0) {
                // Drops the newline the loop appended after the last line.
                result.setLength(result.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here in every case, so callers must not reuse it afterwards.
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    public static String getAppTitleWithVersion(Context context){
        String appName = context.getString(R.string.app_name);
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Adds its own "v" and the version code: name "Foo", version "1.2" and code 5 give
        // "Foo_v1.2(5)". A failed lookup gives an empty version and code 0.
        return String.format(Locale.US, "%1$s_v%2$s(%3$d)", appName, versionName, versionCode);
    }

    public static void exportColorsDatabase(Context context, String exportPath){
        // Starts the background export and returns at once; the directory becomes params[0], and
        // the success toast comes later from the task.
        new ColorExportTask(context).execute(exportPath);
    }
}
