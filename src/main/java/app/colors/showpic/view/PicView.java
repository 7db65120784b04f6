/*
 * Shows a bitmap that the user drags with one finger, drawn at offsetX and offsetY. Each draw with
 * a bitmap reports the pixel under the view center to the listener, so dragging picks colors.
 * setBitmapAt reads the view size, so it needs a laid-out view. Two quick taps close together call
 * onTap.
 */
package app.colors.showpic.view;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import app.colors.showpic.model.SdkInfo;

/**
 * 图片视图.
 */
public class PicView extends View {
    /**
     * Sizes are cached by setBitmapAt, and startReveal and notifyPixelColor read these instead of
     * the live sizes.
     */
    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    Animator animator = null;

    private Bitmap bitmap = null;
    /**
     * Position of the bitmap's top-left corner in view coordinates; a view point minus this offset
     * gives the bitmap pixel.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Last position of the tracked pointer; each move adds the change since this point to the
     * offset.
     */
    private float downX;
    private float downY;
    private int maxWidth = -1;
    private int maxHeight = -1;
    /**
     * Id of the pointer that drags the bitmap, -1 when no gesture is active.
     */
    private int pointerId = -1;
    private OnColorChangeListener listener = null;

    /**
     * First tap of a possible double tap; a lastTapTime of 0 means no tap is pending.
     */
    private long lastTapTime = 0L;
    private float lastTapX = -1f;
    private float lastTapY = -1f;

    public PicView(Context context) {
        this(context, null, 0);
    }

    public PicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The circle starts at the view center. Its radius is the smaller of the bitmap and view
     * diagonals plus one, e.g. a 30x40 bitmap in a 300x400 view gives 51. A view not yet laid
     * out gets no reveal.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startReveal() {
        int finalRadius = (int) Math.sqrt(bitmapWidth * bitmapWidth + bitmapHeight
                * bitmapHeight) + 1;
        int viewDiagonal = (int) Math.sqrt(viewWidth * viewWidth + viewHeight
                * viewHeight) + 1;
        finalRadius = finalRadius < viewDiagonal ? finalRadius : viewDiagonal;

        if (finalRadius > 1 && viewDiagonal > 1) {
            animator =
                    ViewAnimationUtils.createCircularReveal(this, viewWidth / 2, viewHeight / 2, 0,
                            finalRadius);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(800);
            animator.start();
        }
    }

    /**
     * Reports the bitmap pixel under the view center. With no bitmap, or with the center outside
     * it, it reports (-1, -1, 0). Nothing is reported while no listener is set.
     */
    private void notifyPixelColor() {
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            // The view center is mapped into bitmap coordinates, e.g. view width 300 and offsetX
            // 50 give x 100.
            int x = (int) (viewWidth / 2 - offsetX);
            int y = (int) (viewHeight / 2 - offsetY);

            if (x >= 0 && x < bitmapWidth && y >= 0 && y < bitmapHeight) {
                listener.onColorSampled(x, y, bitmap.getPixel(x, y));
                return;
            }
        }

        listener.onColorSampled(-1, -1, 0);
    }

    public void setBitmapAt(Bitmap bitmap, int x, int y) {
        if (bitmap != null) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            this.bitmap = bitmap;
            // An in-range point is placed at the view center, e.g. point 10 in a 300-wide view
            // gives offsetX 140; otherwise the bitmap is centered.
            if (x >= 0 && x < bitmapWidth && y >= 0 && y < bitmapHeight) {
                offsetX = viewWidth / 2 - x;
                offsetY = viewHeight / 2 - y;
            } else {
                offsetX = (viewWidth - bitmapWidth) / 2;
                offsetY = (viewHeight - bitmapHeight) / 2;
            }
            invalidate();

            if (SdkInfo.sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                startReveal();
            }
        }
    }

    /**
     * Returns the limits found by onDraw. While they are still unknown it requests a redraw so a
     * later call gets them, and this call returns the -1 values.
     */
    public int[] getMaxEnableSize() {
        if (maxWidth <= 0 || maxHeight <= 0) {
            this.invalidate();
        }
        return new int[] {
                maxWidth, maxHeight
        };
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxWidth <= 0 || maxHeight <= 0) {
            maxWidth = canvas.getMaximumBitmapWidth();
            maxHeight = canvas.getMaximumBitmapHeight();
        }

        if (bitmap != null) {
            canvas.save();
            canvas.drawBitmap(bitmap, offsetX, offsetY, null);
            canvas.restore();

            // Sampling after every draw means each drag step and each new bitmap reports a fresh
            // center color.
            notifyPixelColor();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                pointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Index of the lifted pointer. If it was the dragging one, tracking moves to the
                // other pointer (index 1 if 0 was lifted, else 0) and its position becomes the new
                // reference so the bitmap does not jump.
                int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int newPointerId = event.getPointerId(index);
                if (newPointerId == pointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    downX = event.getX(newIndex);
                    downY = event.getY(newIndex);
                    pointerId = event.getPointerId(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = event.findPointerIndex(pointerId);
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);
                float moveX = x - downX;
                float moveY = y - downY;

                // Moves are applied step by step, so the bitmap follows the finger by the distance
                // moved since the last event.
                offsetX += moveX;
                offsetY += moveY;
                downX = x;
                downY = y;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A second tap close in time and place counts as a double tap
                if (System.currentTimeMillis() - lastTapTime < 200L
                        && Math.abs(downX - lastTapX) < 48f
                        && Math.abs(downY - lastTapY) < 48f) {
                    if (listener != null) {
                        listener.onTap();
                    }

                    // Clearing the time stops a third quick tap from pairing with the second as
                    // another double tap.
                    lastTapTime = 0L;
                } else {
                    // The recorded position is the last tracked point, which moves with any drag.
                    lastTapTime = System.currentTimeMillis();
                    lastTapX = downX;
                    lastTapY = downY;
                }
            }
            // ACTION_UP has no break and falls through here, so both end the gesture by clearing
            // the pointer id.
            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range coordinates make setBitmapAt center the bitmap.
     */
    public void setPic(Bitmap bitmap) {
        setBitmapAt(bitmap, -1, -1);
    }
}
