/*
 * Runnable posted by SaveListener that creates the colour picture on the handler's thread after
 * the delay, and reopens the create-picture dialog when createColorPicture reports failure.
 */
package app.colors.showpic;

import app.colors.showpic.model.ColorUtil;

class SaveTask implements Runnable {

    final SaveListener owner;

    final String hexColor;
    final int alpha;
    final String width;
    final String height;
    final String path;
    final String colorName;

    SaveTask(final SaveListener owner,
             final String hexColor,
             final int alpha,
             final String width,
             final String height,
             final String path,
             final String colorName) {
        this.owner = owner;

        this.hexColor = hexColor;
        this.alpha = alpha;
        this.width = width;
        this.height = height;
        this.path = path;
        this.colorName = colorName;
    }

    @Override
    public void run() {
        // Width is parsed with Integer.parseInt after SaveListener has ensured it is non-empty; an
        // empty height becomes -1 and an empty name becomes "Color".
        if (!ColorUtil.createColorPicture(owner.activity, hexColor, alpha,
                Integer.parseInt(width), "".equals(height) ? -1 : Integer.parseInt(height),
                path, "".equals(colorName) ? "Color" : colorName)) {
            owner.activity.showCreatePicDialog();
        }
    }
}
