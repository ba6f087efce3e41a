/*
 * Robolectric tests that launch StationDetails after filling Global as the station picker would.
 * They then check its title, list rows, toasts, finishing state and started intents. The line list
 * comes from Global.linenames when that is set; otherwise it comes from the database, which also
 * fills that cache. The map button builds a geo intent from the station's lat and lon and
 * vibrates, but with no active network it only shows a warning.
 */
package com.norlarix.shanghaimetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StationDetailsTest {

    @Before
    public void selectStation() {
        // As the station picker fills Global: Xujiahui is on lines 1 (A) and 9 (I); K is empty.
        Global.station = "Xujiahui";
        Global.stationMap = new HashMap<>(Map.of("stn", "XJH", "live", "Y", "lat", "31.19",
                "lon", "121.43", "A", "1", "I", "9", "K", ""));
        Global.vialist = new ArrayList<>(List.of(
                new HashMap<>(Map.of("stn", "XJH", "line", "a", "vianame", "People's Square")),
                new HashMap<>(Map.of("stn", "LJZ", "line", "i", "vianame", "Century Avenue"))));
        // Null makes the activity load the line names from the database.
        Global.linenames = null;
    }

    private static List<String> rows(StationDetails activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listStationDetails)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
            rows.add(row.get("1") + (row.containsKey("2") ? " " + row.get("2") : "").stripTrailing());
        }
        return rows;
    }

    @Test
    public void listsTheLinesServingTheStationWithTheirViaNames() {
        StationDetails activity = Robolectric.setupActivity(StationDetails.class);

        assertEquals("Station: Xujiahui", activity.getTitle().toString());
        assertEquals(List.of("Lines at Xujiahui", "Line 1 via People's Square", "Line 9"), rows(activity));
        // This launch cached all twenty lines in Global.linenames.
        assertEquals(20, Global.linenames.size());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void usesTheCachedLinesInsteadOfTheDatabase() {
        Global.linenames = new ArrayList<>(List.of(new HashMap<>(Map.of("lincode", "I", "name", "Line 9"))));

        assertEquals(List.of("Lines at Xujiahui", "Line 9"), rows(Robolectric.setupActivity(StationDetails.class)));
    }

    @Test
    public void warnsWhenTheStationIsUnderConstruction() {
        Global.stationMap.put("live", "N");
        Robolectric.setupActivity(StationDetails.class);

        assertEquals("This station is under construction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesWithoutASelectedStation() {
        Global.stationMap = null;

        // Without a station map, the activity finishes during setup.
        assertTrue(Robolectric.setupActivity(StationDetails.class).isFinishing());
    }

    @Test
    public void mapButtonOpensTheStationInAMapApp() {
        StationDetails activity = Robolectric.setupActivity(StationDetails.class);
        // Registering a handler for this exact geo URI, built from lat 31.19 and lon 121.43, lets
        // the activity find an app to start.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:31.19,121.43"));
        ResolveInfo mapApp = new ResolveInfo();
        mapApp.activityInfo = new ActivityInfo();
        mapApp.activityInfo.packageName = "maps";
        mapApp.activityInfo.name = "maps.Map";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(geo, mapApp);

        activity.findViewById(R.id.showMap).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("geo:31.19,121.43", started.getDataString());
        // The tap also vibrates for 100 ms.
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void mapButtonWithoutANetworkOnlyWarns() {
        StationDetails activity = Robolectric.setupActivity(StationDetails.class);
        // With no active network, the tap must show a warning and start nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.showMap).performClick();

        assertEquals("Internet OFF, Map cannot be shown", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
