/*
 * Runs after a delay to show the changelog dialog, unless the activity was destroyed in the
 * meantime.
 */
package app.colors.showpic;

class ChangelogTask implements Runnable {
    final PaletteActivity activity;

    ChangelogTask(PaletteActivity paletteActivity) {
        this.activity = paletteActivity;
    }

    @Override
    public void run() {
        if (activity.running) {
            activity.showChangelog();
        }
    }
}
