/*
 * Posted by a palette long-press so that the picture-creation flow opens later; it is skipped once
 * the activity is destroyed.
 */
package app.colors.showpic;

class DelayedCreatePicTask implements Runnable {
    final PaletteItemLongClickListener owner;

    DelayedCreatePicTask(PaletteItemLongClickListener paletteItemLongClickListener) {
        this.owner = paletteItemLongClickListener;
    }

    @Override
    public void run() {
        if (this.owner.activity.running) {
            this.owner.activity.requestCreatePic();
        }
    }
}
