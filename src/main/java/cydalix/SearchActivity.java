package cydalix;

import alladapter.RecentSearchProvider;
import alladapter.VideoDbHelper;
import alladapter.VideoResultAdapter;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androiphotolab.vrprovideoplayer.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows database matches for the query of an ACTION_SEARCH intent and opens the player on a tapped
 * result.
 */
public class SearchActivity extends AppCompatActivity {
    Toolbar toolbar;


    SharedPreferences colorPrefs;
    ImageView toolBackground;
    // Set by performSearch and closed in onDestroy, as the result list reads the cursor until then.
    VideoDbHelper db;
    Cursor resultsCursor;
    /**
     * The toolbar color is saved only as an index into this array, under "color" in the "COLOR"
     * prefs, default 0. The order must stay the same as SettingsActivity's array, whose grid
     * positions are what get saved.
     */
    Integer[] colorPalette = {R.color.royal_blue, R.color.light_blue, R.color.sky_blue, R.color.blue,
            R.color.royal_green, R.color.forest_green, R.color.light_green, R.color.green,
            R.color.lime, R.color.brown, R.color.dark_brown, R.color.indigo,
            R.color.purple, R.color.deep_purple, R.color.light_pink, R.color.pink,
            R.color.royal_pink, R.color.royal_orange, R.color.orange, R.color.red,
            R.color.dark_red, R.color.yellow, R.color.amber, R.color.white,
            R.color.black, R.color.gray, R.color.dark_gray, R.color.light_gray,
            R.color.dark_magenta, android.R.color.transparent};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//The code below lets the layout extend behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_search);

        colorPrefs = getSharedPreferences("COLOR", Context.MODE_PRIVATE);
        toolBackground = findViewById(R.id.toolBack);
        toolBackground.setBackgroundColor(this.getResources().getColor(colorPalette[colorPrefs.getInt("color",0)]));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

//  adding back arrow on the toolbar to go back to previous activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

//  On android 4.4, this code enables us to style the notification bar
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // get the intent that started this activity
        Intent intent = getIntent();
        // Any other action has no query to search for.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
            performSearch(intent.getStringExtra(SearchManager.QUERY));
        else
            finish(); // finish this activity if we couldn't perform search for some reason



        final AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad view becomes visible only after an ad has loaded.
                adView.setVisibility(View.VISIBLE);
            }
        });

    }

    public void performSearch(String query) {
        // query DB to perform search
        db = new VideoDbHelper(this);
        db.open();

        // modify the toolbar title. note: we need the query parameter for this.
        getSupportActionBar().setTitle("Search for \'" + query + "\'");

        //We should save queries for later reference.
        //SearchRecentSuggestions class automatically handles the task of storing recent searches
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, RecentSearchProvider.AUTHORITY, RecentSearchProvider.MODE);
        suggestions.saveRecentQuery(query, null);

        // get results as a Cursor
        resultsCursor = db.searchVideos(query);

        // check if any items from the db matches
        if (resultsCursor.getCount() > 0) {
            // show the result in recycler view
            RecyclerView resultList = findViewById(R.id.resultList);
            resultList.setHasFixedSize(true);
            resultList.setLayoutManager(new LinearLayoutManager(this));
            resultList.setItemAnimator(new DefaultItemAnimator());
            // The cursor stays open until onDestroy. Clicks move it to the tapped
            // row before reading.
            resultList.setAdapter(new VideoResultAdapter(this, resultsCursor, new VideoResultAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //get the cursor and set it to position clicked by user
                    resultsCursor.moveToPosition(position);

                    // get the path and length of the video clicked by the user and put to intent so
                    // that it can be send to next activity for playback.
                    String videoPath = resultsCursor.getString(
                            resultsCursor.getColumnIndex("path"));

                    Intent i = new Intent(SearchActivity.this, FullVideoViewActivity.class);
                    i.putExtra("path", videoPath);
                    // Passed as the String from the "length" column.
                    i.putExtra("duration", resultsCursor.getString(resultsCursor.getColumnIndex("length")));
                    startActivity(i);
                }
            }));
        } else {

            // if the database did not match any of the items, display a message to user.
            findViewById(R.id.noResult).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the color, so a choice made in SettingsActivity shows on return.
        toolBackground.setBackgroundColor(this.getResources().getColor(colorPalette[colorPrefs.getInt("color",0)]));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Other intents finish before any search, with nothing opened.
        if (resultsCursor != null)
            resultsCursor.close();
        if (db != null)
            db.close();
    }
}
