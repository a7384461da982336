/*
 * Binds a cursor of matching videos to a RecyclerView, one row per cursor row, and reports taps
 * back to the caller as positions. The adapter keeps the caller's cursor itself, so the cursor has
 * to stay open while the list shows. Rows are inflated from the result layout, whose root is cast
 * to a TextView.
 */
package alladapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androiphotolab.vrprovideoplayer.R;

/**
 * One row per video of the search result cursor, showing its title. A tap on a row reports its
 * position.
 */
public class VideoResultAdapter extends RecyclerView.Adapter<VideoResultAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final Cursor cursor;
    private final ItemClickListener listener;

    public VideoResultAdapter(Context context, Cursor cursor, ItemClickListener listener) {
        this.context = context;
        this.cursor = cursor;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_result_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cursor is shared by all rows, so it is moved to this row before it is read.
        cursor.moveToPosition(position);
        ((TextView) holder.itemView).setText(cursor.getString(cursor.getColumnIndex("title")));
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than when the holder is built,
                    // because one holder is rebound to many positions.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
