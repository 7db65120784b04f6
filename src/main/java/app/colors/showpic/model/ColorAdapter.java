/*
 * List adapter over the shared ColorPalette. Each row shows a bar filled with the palette colour
 * at that position and its Chinese or English name, chosen once at construction. Rows are recycled
 * through a ColorViewHolder stored as the row view's tag.
 */
package app.colors.showpic.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.colors.showpic.R;

public class ColorAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private ColorPalette colorNames = null;

    /**
     * Fixed at construction; true selects namesCn and false selects namesEn, for both getName and
     * the row text.
     */
    private boolean useAltNames = false;

    public ColorAdapter(Context context, boolean useAltNames) {
        inflater = LayoutInflater.from(context);

        colorNames = ColorPalette.getInstance(context);

        this.useAltNames = useAltNames;
    }

    public String getName(int position) {
        return useAltNames ? colorNames.namesCn[position] : colorNames.namesEn[position];
    }

    @Override
    public int getCount() {
        // The row count is the palette's count, and positions index colors, namesCn and namesEn
        // directly, so each array must hold at least count entries.
        return colorNames.count;
    }

    @Override
    public Object getItem(int position) {
        return getName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder from their tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);

            holder = new ColorViewHolder();
            holder.colorBar = convertView.findViewById(R.id.view_color_bar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }

        holder.colorBar.setBackgroundColor(colorNames.colors[position]);
        holder.nameView.setText(useAltNames ? colorNames.namesCn[position] : colorNames.namesEn[position]);

        return convertView;
    }
}
