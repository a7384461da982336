/*
 * Robolectric test for the toolbar colour setting. A tapped swatch's index is saved to preferences
 * and colours the settings toolbar, and also the toolbar of a search screen opened afterwards.
 */
package cydalix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import androiphotolab.vrprovideoplayer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static int colorOf(View view) {
        // Swatches and toolbars are painted with a plain colour, so the background is read as a
        // ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void aTappedSwatchIsSavedAndColoursTheToolbarOfBothScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        GridView grid = settings.findViewById(R.id.colorss);
        // Position 19 of the palette is the red swatch.
        View red = grid.getAdapter().getView(19, null, grid);
        assertEquals(Color.RED, colorOf(red));

        grid.performItemClick(red, 19, 19);
        // What is saved under "color" in the "COLOR" preferences is the index, 19, not the colour
        // value.
        assertEquals(19, settings.getSharedPreferences("COLOR", Context.MODE_PRIVATE).getInt("color", 0));
        assertEquals(Color.RED, colorOf(settings.findViewById(R.id.toolBack)));

        assertEquals(Color.RED, colorOf(SearchActivityTest.search("beach").findViewById(R.id.toolBack)));
    }
}
