package alladapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androiphotolab.vrprovideoplayer.R;

/**
 * The toolbar colour swatches. The order must stay the same as the activities' colorPalette
 * arrays, since a grid position is the index that gets saved.
 */
public class ColorGridAdapter extends BaseAdapter {
    private final Context context;
    private final Integer[] colors = {R.color.royal_blue, R.color.light_blue, R.color.sky_blue, R.color.blue,
            R.color.royal_green, R.color.forest_green, R.color.light_green, R.color.green,
            R.color.lime, R.color.brown, R.color.dark_brown, R.color.indigo,
            R.color.purple, R.color.deep_purple, R.color.light_pink, R.color.pink,
            R.color.royal_pink, R.color.royal_orange, R.color.orange, R.color.red,
            R.color.dark_red, R.color.yellow, R.color.amber, R.color.white,
            R.color.black, R.color.gray, R.color.dark_gray, R.color.light_gray,
            R.color.dark_magenta, android.R.color.transparent};

    public ColorGridAdapter(Context context) {
        this.context = context;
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
            int size = (int) (56 * context.getResources().getDisplayMetrics().density);
            swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        swatch.setBackgroundColor(context.getResources().getColor(colors[position]));
        return swatch;
    }
}
