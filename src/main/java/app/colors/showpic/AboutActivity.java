package app.colors.showpic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.colors.showpic.model.ColorUtil;

/**
 * Shows the app's title with its version, and opens its store page.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ((TextView) findViewById(R.id.tv_app_title)).setText(ColorUtil.getAppTitleWithVersion(this));
        findViewById(R.id.bt_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorUtil.openMarket(AboutActivity.this, false);
            }
        });
    }
}
