/*
 * Fills the view with a solid color. When the color is marked new and the device runs Lollipop or
 * later, it also plays a 400 ms circular reveal over the view. setColor never plays the reveal.
 */
package app.colors.showpic.view;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import app.colors.showpic.model.SdkInfo;

public class DrawingBoardView extends View {
    Animator animator = null;

    public DrawingBoardView(Context context) {
        this(context, null, 0);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startReveal() {
        int cx = getMeasuredWidth();
        int cy = getMeasuredHeight();
        // The reveal is centered on the bottom-right corner, so the radius must reach the far
        // top-left corner: the full diagonal plus one, e.g. 300x400 gives 501.
        int finalRadius = (int) Math.sqrt(cx * cx + cy * cy) + 1;

        // Before layout the measured size is zero, so no animator is made.
        if (cx > 0 && cy > 0) {
            animator =
                    ViewAnimationUtils.createCircularReveal(this, cx, cy, 0,
                            finalRadius);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(400);
            animator.start();
        }
    }

    public void applyColor(int color, boolean isNewInfo) {
        setBackgroundColor(color);

        if (isNewInfo && SdkInfo.sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            startReveal();
        }
    }

    public void setColor(int color) {
        applyColor(color, false);
    }
}
