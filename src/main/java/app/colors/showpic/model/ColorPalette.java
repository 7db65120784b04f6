/*
 * Loads the app's color table from resources once and shares it: color ints plus English and
 * Chinese names in parallel arrays.
 */
package app.colors.showpic.model;

import android.content.Context;

import app.colors.showpic.R;

/**
 * 颜色表。单例模式。
 */
public class ColorPalette {
    private static ColorPalette instance = null;

    public int[] colors = null;
    public String[] namesEn = null;   //英文名
    public String[] namesCn = null;   //中文名
    public int count = 0;   //颜色总数

    private ColorPalette(Context context){
        //获取资源文件中的颜色表
        colors = context.getResources().getIntArray(R.array.colors);
        namesEn = context.getResources().getStringArray(R.array.colors_name_en);
        namesCn = context.getResources().getStringArray(R.array.colors_name_cn);
        // count is the shortest of the three lengths, so every index below count is valid in all
        // three arrays.
        count = Math.min(colors.length, Math.min(namesEn.length, namesCn.length));
    }

    public static ColorPalette getInstance(Context context){
        // Only the first caller's context is used to load the table; contexts passed later are
        // ignored.
        if (instance == null){
            instance = new ColorPalette(context);
        }
        return instance;
    }
}
