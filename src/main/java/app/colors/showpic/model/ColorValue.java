/*
 * Holds one packed ARGB colour int and converts it to and from other forms. The setters validate
 * channels to 0–255 and also parse hex strings and colour names. The getters render the colour as
 * RGB, hex, alpha, HSV, HSL, CMY and CMYK text. Name lookups use the shared ColorPalette in index
 * order, so the first matching entry wins. Every setter that returns false leaves the stored
 * colour unchanged.
 */
package app.colors.showpic.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 【通用颜色模型】
 * 数据模型类
 */
public class ColorValue {
    /**
     * Packed as 0xAARRGGBB for android.graphics.Color; the no-argument constructor leaves it at 0,
     * transparent black.
     */
    private int color = 0;

    /**
     * Set from ColorPalette.getInstance on each call of indexOfColor or setColorByName.
     */
    private ColorPalette colorNames = null;

    public ColorValue() {

    }

    public ColorValue(int color) {
        setColor(color);
    }

    public ColorValue(int alpha, int rgb) {
        setAlphaAndColor(alpha, rgb);
    }

    public ColorValue(int a, int r, int g, int b) {
        setArgb(a, r, g, b);
    }


    /**
     * Hue in degrees from whichever channel is largest, with saturation and lightness as fractions
     * from integer sums. Example: (255, 0, 0) has max r and g ≥ b, so hue = 0; delta 255 and sum
     * 255 give saturation 1, and lightness is 255/510 = 0.5.
     */
    private float[] rgbToHsl(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        float[] hsl = new float[3];
        float hue = 0f;
        float saturation = 0f;
        float lightness = 0f;
        int min = Math.min(Math.min(r, g), b);
        int max = Math.max(Math.max(r, g), b);
        int delta = max - min;
        int lightnessMax = max + min;
        if (max == min) {
            hue = 0;
        } else if (max == r && g >= b) {
            hue = 60 * (float) (g - b) / delta;
        } else if (max == r && g < b) {
            hue = 60 * (float) (g - b) / delta + 360;
        } else if (max == g) {
            hue = 60 * (float) (b - r) / delta + 120;
        } else {
            hue = 60 * (float) (r - g) / delta + 240;
        }
        // For light colours, where the sum exceeds 255, saturation divides by 510 minus the sum.
        // For example, (255, 128, 128) has delta 127 and sum 383, giving 127/127 = 1.
        if (delta == 0 || lightnessMax == 0) {
            saturation = 0;
        } else if (lightnessMax <= 255) {
            saturation = (float) delta / lightnessMax;
        } else {
            saturation = (float) delta / (510 - lightnessMax);
        }
        lightness = (float) lightnessMax / 510;

        hsl[0] = hue;
        hsl[1] = saturation;
        hsl[2] = lightness;
        return hsl;
    }

    /**
     * Each component is 1 minus channel/255, with alpha ignored; white gives (0, 0, 0) and black
     * gives (1, 1, 1).
     */
    private float[] rgbToCmy(int rgbColor) {
        float cyan = 1 - (float) Color.red(rgbColor) / 255; // C
        float magenta = 1 - (float) Color.green(rgbColor) / 255; // M
        float yellow = 1 - (float) Color.blue(rgbColor) / 255; // Y

        return new float[]{cyan, magenta, yellow};
    }

    private float[] cmyToCmyk(float[] cmy) {
        float[] cmyk = new float[4];

        // K is the smallest of C, M and Y, and the others are rescaled by 1−K. Pure black has K =
        // 1, which would divide by zero, so its C, M and Y are set to 0. For example, RGB(255,
        // 128, 0) gives CMY(0, ~0.5, 1), so K = 0 and the values stay as they are.
        cmyk[3] = Math.min(Math.min(cmy[0], cmy[1]), cmy[2]); // K 取C、M、Y中最小值

        if (cmyk[3] == 1) { // K=1（黑色）
            cmyk[0] = 0;
            cmyk[1] = 0;
            cmyk[2] = 0;
        } else {
            cmyk[0] = (cmy[0] - cmyk[3]) / (1 - cmyk[3]); // C
            cmyk[1] = (cmy[1] - cmyk[3]) / (1 - cmyk[3]); // M
            cmyk[2] = (cmy[2] - cmyk[3]) / (1 - cmyk[3]); // Y
        }

        return cmyk;
    }

    private float[] rgbToCmyk(int rgbColor) {
        return cmyToCmyk(rgbToCmy(rgbColor));
    }

    /**
     * Two upper-case hex digits for a 0–255 value, padding single digits: 10 gives "0A". Callers
     * here pass only channel values.
     */
    private String toHexByte(int intValue) {
        String str = Integer.toHexString(intValue).toUpperCase();
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }


    public int getColor() {
        return color;
    }

    /**
     * 获取该颜色在 Palette 中的位置
     *
     * @return 位置，-1 表示不存在
     */
    public int indexOfColor(Context context) {
        // Returns -1 for a null context or when no palette colour equals this exact ARGB value,
        // alpha included; otherwise returns the first equal index.
        int position = -1;

        if (context == null) {
            return position;
        }

        colorNames = ColorPalette.getInstance(context);

        for (int i = 0, count = colorNames.count; i < count; ++i) {
            if (colorNames.colors[i] == color) {
                position = i;
                break;
            }
        }

        return position;
    }


    /**
     * Stores any int without checks and returns true, so the other setters can return its result
     * directly.
     */
    public boolean setColor(int c) {
        color = c;

        return true;
    }

    /**
     * 通过 alpha 值与 RGB 值设置颜色值
     */
    public boolean setAlphaAndColor(int alpha, int rgb) {
        // Keeps only the RGB part of rgb and applies the given alpha, e.g. (0x80, 0xFF112233)
        // gives 0x80112233; an alpha outside 0–255 returns false.
        return setArgb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    public boolean setRgb(int r, int g, int b) {
        return setArgb(0xFF, r, g, b);
    }

    /**
     * Rejects any component outside 0–255 before packing, leaving the stored colour as it was.
     */
    public boolean setArgb(int a, int r, int g, int b) {
        if (a < 0 || a > 255 || r < 0 || r > 255
                || g < 0 || g > 255 || b < 0 || b > 255) {
            return false;
        }
        return setColor(Color.argb(a, r, g, b));
    }

    /**
     * A six-character string gets "#" prepended, so "FF0000" parses as red; other input goes to
     * Color.parseColor unchanged. Null, empty or unparsable input returns false.
     */
    public boolean setHexString(String hex) {
        if (!TextUtils.isEmpty(hex)) {
            if (hex.length() == 6) {
                hex = "#" + hex;
            }
            try {
                return setColor(Color.parseColor(hex));
            } catch (IllegalArgumentException iae) {    // 过滤非法色彩报错信息
                // java.lang.IllegalArgumentException: Unknown color
                iae.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 按名称模糊匹配颜色
     */
    public boolean setColorByName(Context context, String nameStr) {
        if (TextUtils.isEmpty(nameStr)) {
            return false;
        }

        colorNames = ColorPalette.getInstance(context);
        // The text is trimmed and lower-cased. If its default-charset byte length equals its char
        // length, it is matched against English names, otherwise against Chinese names.
        nameStr = nameStr.trim().toLowerCase();

        if (nameStr.length() == nameStr.getBytes().length) {    // 非中文
            // 全字匹配
            for (int i = 0, count = colorNames.count; i < count; ++i) {
                if (colorNames.namesEn[i].toLowerCase().equals(nameStr)) {
                    return setColor(colorNames.colors[i]);
                }
            }

            // 模糊匹配
            for (int i = 0, count = colorNames.count; i < count; ++i) {
                if (colorNames.namesEn[i].toLowerCase().contains(nameStr)) {
                    return setColor(colorNames.colors[i]);
                }
            }

            return false;
        } else {                                                // 中文
            // 全字匹配
            for (int i = 0, count = colorNames.count; i < count; ++i) {
                if (colorNames.namesCn[i].equals(nameStr)) {
                    return setColor(colorNames.colors[i]);
                }
            }

            // Chinese search tries an exact match, then names containing the text plus "色", then
            // names containing the text alone; each pass takes the first hit in palette order.
            String nameStrWithSuffix = nameStr + "色";
            // 添加一个“色”随后进行汉字包含匹配
            for (int i = 0, count = colorNames.count; i < count; ++i) {
                if (colorNames.namesCn[i].contains(nameStrWithSuffix)) {
                    return setColor(colorNames.colors[i]);
                }
            }

            // 模糊匹配
            for (int i = 0, count = colorNames.count; i < count; ++i) {
                if (colorNames.namesCn[i].contains(nameStr)) {
                    return setColor(colorNames.colors[i]);
                }
            }

            return false;
        }
    }


    public int[] getArgb() {
        return new int[]{
                Color.alpha(color),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        };
    }

    /**
     * Alpha as decimal and two hex digits, e.g. 255 gives "255/FF".
     */
    public String getAlphaText() {
        return String.format(Locale.US, "%1$d/%2$s",
                Color.alpha(color), toHexByte(Color.alpha(color)));
    }

    public String getAlphaPercent() {
        // Integer division truncates: alpha 128 gives 12800/255 = 50, shown as "50%".
        return String.format(Locale.US, "%d%%", (Color.alpha(color) * 100 / 255));
    }

    public String getRgbText() {
        return String.format(Locale.US, "RGB(%1$d, %2$d, %3$d)",
                Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Alpha is omitted, so colours differing only in alpha render the same, e.g. "#FF8000".
     */
    public String getHexText() {
        return String.format(Locale.US, "#%1$s%2$s%3$s",
                toHexByte(Color.red(color)),
                toHexByte(Color.green(color)),
                toHexByte(Color.blue(color)));
    }

    /**
     * Color.colorToHSV fills hue in degrees and saturation and value as fractions; the text forms
     * scale the fractions by 100 and round with %.0f.
     */
    public float[] getHsv() {
        float[] hsv = new float[3];

        Color.colorToHSV(color, hsv);

        return hsv;
    }

    public String getHsvText() {
        float[] hsv = getHsv();
        return String.format(Locale.US, "HSV(%1$.0f°, %2$.0f%%, %3$.0f%%)",
                hsv[0], hsv[1] * 100, hsv[2] * 100);
    }

    public float[] getHsl() {
        return rgbToHsl(color);
    }

    public String getHslText() {
        float[] hsl = getHsl();
        return String.format(Locale.US, "HSL(%1$.0f°, %2$.0f%%, %3$.0f%%)",
                hsl[0], hsl[1] * 100, hsl[2] * 100);
    }

    public float[] getCmy() {
        return rgbToCmy(color);
    }

    public String getCmyText() {
        float[] cmy = getCmy();
        return String.format(Locale.US, "CMY(%1$.0f%%, %2$.0f%%, %3$.0f%%)",
                cmy[0] * 100, cmy[1] * 100, cmy[2] * 100);
    }

    public float[] getCmyk() {
        return rgbToCmyk(color);
    }

    public String getCmykText() {
        float[] cmyk = getCmyk();
        return String.format(Locale.US, "CMYK(%1$.0f%%, %2$.0f%%, %3$.0f%%, %4$.0f%%)",
                cmyk[0] * 100, cmyk[1] * 100, cmyk[2] * 100, cmyk[3] * 100);
    }
}
