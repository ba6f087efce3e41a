/*
 * Robolectric test of SpLineAdapter, which binds station maps to the listrowd row, greys stations
 * that are not live, fills twenty line columns and narrows the list through its Filter. The test
 * binds rows both with and without a recycled view. It then runs the filter three times on the
 * same adapter, each time changing the count.
 */
package com.norlarix.shanghaimetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpLineAdapterTest {

    private static final String CODES = "ABCDEFGHIJKLMNOPQRST";

    /**
     * Each code key A to T holds the name's first letter plus the code, so Xujiahui gives XA to XT
     * and a value in the wrong column is easy to spot.
     */
    private static HashMap<String, String> station(String name, String live) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("live", live);
        for (char code : CODES.toCharArray())
            map.put(String.valueOf(code), name.charAt(0) + "" + code);
        return map;
    }

    /**
     * The Filter's results arrive through the main looper. This loop polls up to 100 times at 20
     * ms, about 2 s in all, idling the looper until the count changes. A filter that leaves the
     * count unchanged just waits out the limit.
     */
    private static void filter(SpLineAdapter adapter, String text) throws InterruptedException {
        int before = adapter.getCount();
        adapter.getFilter().filter(text);
        for (int i = 0; i < 100 && adapter.getCount() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheStationsAndFiltersThemByName() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListView list = new ListView(activity);
        activity.setContentView(list);
        ArrayList<HashMap<String, String>> stations = new ArrayList<>(List.of(
                station("Xujiahui", "Y"), station("Xujing East", "N"), station("Longyang Road", "Y")));
        SpLineAdapter adapter = new SpLineAdapter(activity, stations, R.layout.listrowd,
                new String[] { "name" }, new int[] { R.id.nam });
        list.setAdapter(adapter);
        int[] columns = { R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f, R.id.g, R.id.h, R.id.i, R.id.j,
                R.id.k, R.id.l, R.id.m, R.id.n, R.id.o, R.id.p, R.id.q, R.id.r, R.id.s, R.id.t };

        View greyed = adapter.getView(1, null, list);
        // Rebinding the greyed row to a live station restores the layout's colour.
        View live = adapter.getView(0, greyed, list);
        // Colour of an untouched inflated row, which live stations must show.
        int layoutColour = ((TextView) activity.getLayoutInflater().inflate(R.layout.listrowd, null)
                .findViewById(R.id.nam)).getCurrentTextColor();
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            TextView name = row.findViewById(R.id.nam);
            assertEquals(stations.get(i).get("name"), name.getText().toString());
            // Only Xujing East, whose live value is N, is shown in light grey.
            assertEquals(i == 1 ? Color.LTGRAY : layoutColour, name.getCurrentTextColor());
            for (int c = 0; c < columns.length; c++)
                assertEquals(stations.get(i).get(CODES.substring(c, c + 1)),
                        ((TextView) row.findViewById(columns[c])).getText().toString());
        }
        assertEquals(layoutColour, ((TextView) live.findViewById(R.id.nam)).getCurrentTextColor());

        // Lower-case xu matches Xujiahui and Xujing East, kept in list order. The empty text then
        // restores all three, and Long leaves only Longyang Road.
        filter(adapter, "xu");
        assertEquals(List.of(stations.get(0), stations.get(1)), List.of(adapter.getItem(0), adapter.getItem(1)));
        assertEquals(2, adapter.getCount());
        filter(adapter, "");
        assertEquals(3, adapter.getCount());
        filter(adapter, "Long");
        assertEquals(List.of(stations.get(2)), List.of(adapter.getItem(0)));
        assertEquals(1, adapter.getCount());
    }
}
