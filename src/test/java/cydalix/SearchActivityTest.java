/*
 * Robolectric tests for the search screen. A helper seeds the device video store with three
 * one-minute videos and launches the screen with a search intent for a query. The tests check
 * which matches are listed and that a tap hands the video's path to the player. They also cover
 * the empty-result message, that any other intent finishes the screen, and that the query is kept
 * as a recent suggestion.
 */
package cydalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alladapter.RecentSearchProvider;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import androiphotolab.vrprovideoplayer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static SearchActivity search(String query) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Two titles contain "beach" in different case and one does not, so a case-insensitive
        // substring search returns exactly two.
        String[][] videos = {{"Night beach", "night.mp4"}, {"Mountain", "mountain.mp4"},
                {"Beach walk", "beach.mp4"}};
        for (String[] video : videos) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, video[0]);
            // Only a display name is given, yet the played path is later expected to contain
            // /Movies/night, so that path comes from the store, not from this test.
            values.put(MediaStore.Video.Media.DISPLAY_NAME, video[1]);
            values.put(MediaStore.Video.Media.DURATION, 60000);
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void matchingVideosAreListedAndATappedOneIsPlayed() throws InterruptedException {
        SearchActivity activity = search("beach");
        assertEquals("Search for 'beach'", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.resultList);
        // Runs queued work so the RecyclerView has laid out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // Rows come in title order, so "Beach walk" precedes "Night beach".
        assertEquals("Beach walk", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Night beach", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.noResult).getVisibility());

        // The second row is "Night beach". Its path travels as the "path" extra and goes straight
        // into the player test's helper.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullVideoViewActivity.class.getName(), started.getComponent().getClassName());
        String path = started.getStringExtra("path");
        assertTrue(path.contains("/Movies/night"));
        FullVideoViewActivity player = FullVideoViewActivityTest.play(started).get();
        assertEquals(path, shadowOf(player.primaryVideoView).getVideoURIString());
    }

    @Test
    public void noMatchShowsTheMessageAndOtherIntentsFinish() {
        SearchActivity activity = search("desert");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResult).getVisibility());
        // When nothing is found, no adapter is set at all, not even an empty one.
        assertNull(((RecyclerView) activity.findViewById(R.id.resultList)).getAdapter());

        // A plain intent with no search action ends the screen at once.
        assertTrue(Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void theQueryComesBackAsASuggestion() throws InterruptedException {
        search("mountain");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The provider's suggestion URI is built from its authority plus the standard suggestion
        // query path.
        Uri suggestions = Uri.parse("content://" + RecentSearchProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // saveRecentQuery writes on a thread of its own.
        for (int i = 0; i < 50; i++) {
            // The first selection argument carries the partial text, and "moun" should bring back
            // the full saved query.
            Cursor cursor = resolver.query(suggestions, null, " ?", new String[]{"moun"}, null);
            if (cursor.moveToFirst()) {
                assertEquals("mountain", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
                return;
            }
            // The loop tries 50 times, 100 ms apart, for about five seconds before failing.
            Thread.sleep(100);
        }
        throw new AssertionError("the query was not saved");
    }
}
