/*
 * Draws a red horizontal line and a red vertical line through the middle of the view, so they
 * cross at its center, on each draw pass after the default view drawing.
 */
package app.colors.showpic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 十字视图.
 */
public class CrossView extends View {
    public CrossView(Context context) {
        this(context, null, 0);
    }

    public CrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrossView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /* 画十字 */
    private void drawCross(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        // Half the height is taken as a float so the line stays centered on odd sizes, e.g. height
        // 101 puts it at 50.5 and not 50.
        canvas.drawLine(0, height / 2.0F, width, height / 2.0F, paint);
        canvas.drawLine(width / 2.0F, 0, width / 2.0F, height, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCross(canvas);
    }
}
