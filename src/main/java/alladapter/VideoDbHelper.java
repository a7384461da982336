package alladapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

/**
 * A searchable copy of the device's video list: one row per video with its title, path and length.
 */
public class VideoDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "videos";
    private final Context context;
    private SQLiteDatabase db;

    public VideoDbHelper(Context context) {
        super(context, "videos.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, path TEXT, length INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database and fills it afresh from the device's video store, so a search covers the
     * videos that are there now.
     */
    public void open() {
        db = getWritableDatabase();
        db.delete(TABLE, null, null);
        Cursor videos = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                null, null, null);
        if (videos == null)
            return;
        while (videos.moveToNext()) {
            ContentValues row = new ContentValues();
            row.put("title", videos.getString(0));
            row.put("path", videos.getString(1));
            row.put("length", videos.getLong(2));
            db.insert(TABLE, null, row);
        }
        videos.close();
    }

    /**
     * The videos whose title contains the query, by title, with the columns title, path and length.
     */
    public Cursor searchVideos(String query) {
        return db.query(TABLE, new String[]{"title", "path", "length"}, "title LIKE ?",
                new String[]{"%" + query + "%"}, null, null, "title");
    }
}
