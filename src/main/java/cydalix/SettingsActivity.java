/*
 * Lets the user pick the tool bar color from a grid and remembers the choice. The tapped grid
 * position is used as an index into colorPalette, applied to the tool bar at once, and saved as
 * "color" in the "COLOR" preferences. onCreate and onResume read that index back, with 0 when
 * nothing is stored. SearchActivity reads the same key into its own copy of the palette, so both
 * arrays must keep the same order and length.
 */
package cydalix;

import alladapter.ColorGridAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androiphotolab.vrprovideoplayer.R;

public class SettingsActivity extends AppCompatActivity {
    SharedPreferences.Editor prefsEditor;
    SharedPreferences colorPrefs;
    ImageView toolBackground;
    /**
     * Stored indexes are looked up directly in these 30 entries, so a grid position past the end
     * would throw; the grid and this list must stay in step.
     */
    public Integer[] colorPalette = {R.color.royal_blue, R.color.light_blue, R.color.sky_blue, R.color.blue,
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

        setContentView(R.layout.activity_settings);

        // On android 4.4, this code enables us to style the notification bar
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        colorPrefs = getSharedPreferences("COLOR", Context.MODE_PRIVATE);
        // One editor is kept for the activity's life and reused for every pick.
        prefsEditor = colorPrefs.edit();

        toolBackground = findViewById(R.id.toolBack);
        toolBackground.setBackgroundColor(this.getResources().getColor(colorPalette[colorPrefs.getInt("color",0)]));

        GridView colorGridView = findViewById(R.id.colorss);
        colorGridView.setAdapter(new ColorGridAdapter(this));
        colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                toolBackground.setBackgroundColor(getResources().getColor(colorPalette[position]));
                prefsEditor.putInt("color", position);
                // commit writes before returning, so a screen opened next reads the new index.
                prefsEditor.commit();
            }
        });

//The code below is for showing of the toolbar
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

//The code below is for adding backarrow on the toolbar to go back to previous activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the preference again so the bar matches the stored index after returning to this
        // screen.
        toolBackground.setBackgroundColor(this.getResources().getColor(colorPalette[colorPrefs.getInt("color",0)]));
    }

}
