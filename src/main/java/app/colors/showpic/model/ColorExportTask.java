/*
 * Writes every color from the app's resource arrays into a new SQLite database file on a
 * background thread, then toasts the file's path. doInBackground hands the directory to
 * createDatabase, which picks an unused file name, stores it in dbPath, creates the colors table
 * and inserts one row per color with RGB and HSV text from ColorUtil.describeHexColor.
 * onPostExecute then calls showExportSuccess, which reads dbPath, so the message depends on
 * createDatabase having run first.
 */
package app.colors.showpic.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.colors.showpic.R;
import com.Qualetro.lib.toast.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * 在后台将颜色表导出为 SQLite 数据库
 */
class ColorExportTask extends AsyncTask<String, Integer, String> {
    Context context;
    /**
     * Set on the background thread and read on the UI thread after the task finishes; null until
     * createDatabase runs.
     */
    String dbPath;

    public ColorExportTask(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        return createDatabase(params);
    }

    protected String createDatabase(String... params) {
        String[] colorNames = context.getResources().getStringArray(R.array.colors_name_cn);
        String[] colorNamesEn = context.getResources().getStringArray(R.array.colors_name_en);
        //颜色值为 6 位，带“#”，不计透明度。第 0 位为“#”，后六位为颜色值【0-f】
        String[] colorHexes = context.getResources().getStringArray(R.array.colors_hex);
        // The count comes from the Chinese name array, so the English and hex arrays must be at
        // least as long or the insert loop throws.
        int colorsCount = colorNames.length;

        // params[0] is the export directory; a slash is appended so the file name can be joined
        // directly.
        if (!params[0].endsWith("/")){
            params[0] += "/";
        }
        dbPath = params[0] + String.format(Locale.US, context.getString(R.string.dbName),
                colorsCount, ColorUtil.getVersionName(context), 0);
        // The dbName pattern gets a numeric suffix that grows until no such file exists: if
        // suffixes 0 and 1 are taken, the loop stops at 2.
        int i = 1;
        while (new File(dbPath).exists()){
            dbPath = params[0] + String.format(Locale.US, context.getString(R.string.dbName),
                    colorsCount, ColorUtil.getVersionName(context), i);
            i++;
        }
        // Referenced before opening so a leftover SQLite rollback journal can be deleted after
        // close, leaving a single file.
        File dbJournal = new File(dbPath + "-journal");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        db.execSQL("CREATE TABLE colors (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, name_en TEXT, hex TEXT, rgb TEXT, hsv TEXT);");
        for (int j = 0; j < colorsCount; j++){
            String[] desc = ColorUtil.describeHexColor(colorHexes[j]);
            String rgb = desc[0];
            String hsv = desc[1];
            db.execSQL("INSERT INTO colors (name, name_en, hex, rgb, hsv) VALUES (?, ?, ?, ?, ?);",
                    new Object[]{colorNames[j], colorNamesEn[j], colorHexes[j], rgb, hsv});
        }
        db.close();
        if (dbJournal.exists()){
            dbJournal.delete();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        showExportSuccess(result);
    }

    protected void showExportSuccess(String result) {
        super.onPostExecute(result);

        //提示成功
        StringBuilder sb4Msg = new StringBuilder();
        sb4Msg.append(context.getString(R.string.toast_output_success)).append(dbPath);
        ToastUtil.show(context, sb4Msg.toString());
    }
}
