/*
 * Feeds a grid one swatch per entry of the settings screen's colour array, reading that very array
 * so grid positions and saved indices match. Each swatch is an ImageView painted with the colour
 * resource at its position, and a view handed back for reuse is only recoloured because its size
 * is already set.
 */
package alladapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cydalix.SettingsActivity;

/**
 * The toolbar colour swatches: SettingsActivity's own palette, so a grid position shows the colour
 * at the index that gets saved.
 */
public class ColorGridAdapter extends BaseAdapter {
    private final Context context;
    private final Integer[] colors;

    public ColorGridAdapter(SettingsActivity settings) {
        this.context = settings;
        this.colors = settings.colorPalette;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView swatch = (ImageView) convertView;
        if (swatch == null) {
            swatch = new ImageView(context);
            // This is 56 dp in pixels, so at density 2.0 the swatch is 112 px tall while its width
            // fills the column.
            int size = (int) (56 * context.getResources().getDisplayMetrics().density);
            swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        // Entries are colour resource ids, so each is resolved through the resources before
        // painting.
        swatch.setBackgroundColor(context.getResources().getColor(colors[position]));
        return swatch;
    }
}
