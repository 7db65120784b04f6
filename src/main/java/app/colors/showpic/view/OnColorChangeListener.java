/*
 * Receives double taps and the color sampled at the picture view's center.
 */
package app.colors.showpic.view;

public interface OnColorChangeListener {
    void onTap();

    void onColorSampled(int x, int y, int color);
}
