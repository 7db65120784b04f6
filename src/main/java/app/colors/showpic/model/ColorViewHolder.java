/*
 * Caches a list row's colour bar and name view so ColorAdapter can skip the view lookups when
 * reusing the row.
 */
package app.colors.showpic.model;

import android.view.View;
import android.widget.TextView;

/**
 * 【搜索列表项缓存】
 */
class ColorViewHolder {
	public View colorBar;
	public TextView nameView;
}
