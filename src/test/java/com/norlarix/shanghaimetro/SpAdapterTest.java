/*
 * Robolectric tests of SpAdapter that call its getView on a plain Activity holding a ListView and
 * inspect the views it returns. What it does depends on Global.SpAdapterCallingActivity, which
 * each test sets first. For StationDetails, rows are coloured per line. For FilterLines, a toggle
 * per row edits Global.lineinclusion and Global.linesExcluded with one toast. For
 * InPlaceFilterLines, a checkbox edits Global.linefiltration and Global.routesLinesExcl without a
 * toast.
 */
package com.norlarix.shanghaimetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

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
public class SpAdapterTest {

    private Activity activity;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        list = new ListView(activity);
        activity.setContentView(list);
        Global.toggleToast = "ON";
        Global.toastFilterOnce = "";
        Global.linesExcluded = new ArrayList<>(List.of("Line 2"));
        Global.routesLinesExcl = new ArrayList<>(List.of("Line 2"));
    }

    private static ArrayList<HashMap<String, String>> lines() {
        return new ArrayList<>(List.of(new HashMap<>(Map.of("line", "Line 1", "include", "ON")),
                new HashMap<>(Map.of("line", "Line 2", "include", "OFF"))));
    }

    /** Binds every row as the filter screens do: the line name as label and key, its state. */
    private List<View> bindFilterRows(ArrayList<HashMap<String, String>> lines) {
        // The line name fills both R.id.line and R.id.fnam. The include value ON or OFF goes to
        // R.id.onofftext and shows up as each control's starting checked state in the filter
        // tests.
        SpAdapter adapter = new SpAdapter(activity, lines, R.layout.liststndet,
                new String[] { "line", "line", "include" }, new int[] { R.id.line, R.id.fnam, R.id.onofftext });
        list.setAdapter(adapter);
        // Passing a null convertView gives each row its own freshly inflated view, so a click on
        // one row's control cannot reach another row.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(adapter.getView(i, null, list));
        return rows;
    }

    /**
     * Reads the background as a ColorDrawable, so an uncoloured cell must still carry one with
     * colour 0, as the heading check expects; a null or other drawable throws here.
     */
    private static int background(View row, int id) {
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void paintsEachLineInItsColourBelowTheHeading() {
        Global.SpAdapterCallingActivity = "StationDetails";
        // Four row kinds: a heading with only key 1, a line with a via text, the escaped name that
        // must map to colour cmag, and a row with an empty key 1 whose three cells take the back
        // colour.
        List<HashMap<String, String>> rows = List.of(
                new HashMap<>(Map.of("1", "Lines at Xujiahui")),
                new HashMap<>(Map.of("1", "Line 1", "2", "via People's Square", "3", "")),
                new HashMap<>(Map.of("1", "\u78C1\u60AC\u6D6E", "2", "", "3", "")),
                new HashMap<>(Map.of("1", "", "2", "Xujiahui", "3", "")));
        SpAdapter adapter = new SpAdapter(activity, rows, R.layout.liststndet,
                new String[] { "1", "2", "3" }, new int[] { R.id.line, R.id.fnam, R.id.tnam });
        // Text colour of a freshly inflated layout, used to show that the heading keeps it while
        // line rows switch to white.
        int defaultText = ((TextView) activity.getLayoutInflater().inflate(R.layout.liststndet, null)
                .findViewById(R.id.line)).getCurrentTextColor();
        int white = activity.getColor(R.color.white);

        View heading = adapter.getView(0, null, list);
        View line1 = adapter.getView(1, null, list);
        View maglev = adapter.getView(2, null, list);
        View group = adapter.getView(3, null, list);

        assertEquals(0, background(heading, R.id.line));
        assertEquals(defaultText, ((TextView) heading.findViewById(R.id.line)).getCurrentTextColor());
        assertNotEquals(white, defaultText);
        assertEquals(activity.getColor(R.color.c1), background(line1, R.id.line));
        assertEquals(activity.getColor(R.color.cmag), background(maglev, R.id.line));
        assertEquals(white, ((TextView) line1.findViewById(R.id.line)).getCurrentTextColor());
        assertEquals(white, ((TextView) maglev.findViewById(R.id.line)).getCurrentTextColor());
        for (int id : new int[] { R.id.line, R.id.fnam, R.id.tnam })
            assertEquals(activity.getColor(R.color.back), background(group, id));
        // Neither filter control is shown on this screen.
        assertEquals(View.GONE, line1.findViewById(R.id.onoff).getVisibility());
        assertEquals(View.GONE, line1.findViewById(R.id.checkBox).getVisibility());
    }

    @Test
    public void everyLineOfTheDatabaseHasItsOwnColour() throws Exception {
        Global.SpAdapterCallingActivity = "StationDetails";
        // Reads the lines table that DBOps creates from res/raw/metro.sql, sorted by lincode. The
        // rows are already copied into maps, so the list stays usable after close.
        DBOps db = new DBOps(activity);
        db.openDataBase();
        ArrayList<HashMap<String, String>> lines = db.fetchLines();
        db.close();
        SpAdapter adapter = new SpAdapter(activity, lines, R.layout.liststndet,
                new String[] { "name" }, new int[] { R.id.line });

        List<String> codes = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            codes.add(lines.get(i).get("lincode"));
            int colour = background(adapter.getView(i, null, list), R.id.line);
            // The line name is the failure message. A colour of 0 means no colour was set, and a
            // repeat means two lines share a colour.
            assertFalse(lines.get(i).get("name"), colour == 0 || colours.contains(colour));
            colours.add(colour);
        }
        // Expects twenty codes A to T. Index 13 is code N, expected in c16, and index 19 is code
        // T, expected in c18.
        assertEquals(List.of("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
                "P", "Q", "R", "S", "T"), codes);
        assertEquals(activity.getColor(R.color.c16), (int) colours.get(13));
        assertEquals(activity.getColor(R.color.c18), (int) colours.get(19));
    }

    @Test
    public void filterLinesTogglesRecordTheExcludedLines() {
        Global.SpAdapterCallingActivity = "FilterLines";
        Global.lineinclusion = lines();
        List<View> rows = bindFilterRows(Global.lineinclusion);
        ToggleButton line1 = rows.get(0).findViewById(R.id.onoff);
        ToggleButton line2 = rows.get(1).findViewById(R.id.onoff);

        assertEquals(View.VISIBLE, line1.getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.checkBox).getVisibility());
        assertTrue(line1.isChecked());
        assertFalse(line2.isChecked());
        assertFalse(Global.lineinclusion.get(0).containsKey("changed"));

        line1.performClick();
        line2.performClick();

        assertEquals(Map.of("line", "Line 1", "include", "OFF", "changed", "Y"), Global.lineinclusion.get(0));
        assertEquals(Map.of("line", "Line 2", "include", "ON", "changed", "Y"), Global.lineinclusion.get(1));
        assertEquals(List.of("Line 1"), Global.linesExcluded);
        // Two changes must raise the save reminder only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Line filter changed. Press Save to keep it.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inPlaceFilterCheckboxesRecordTheExcludedRoutesSilently() {
        Global.SpAdapterCallingActivity = "InPlaceFilterLines";
        Global.linefiltration = lines();
        List<View> rows = bindFilterRows(Global.linefiltration);
        CheckBox line1 = rows.get(0).findViewById(R.id.checkBox);

        assertEquals(View.VISIBLE, line1.getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.onoff).getVisibility());

        // Gives the same flips as the FilterLines screen, but the result lands in routesLinesExcl
        // and no toast appears.
        line1.performClick();
        ((CheckBox) rows.get(1).findViewById(R.id.checkBox)).performClick();

        assertEquals(Map.of("line", "Line 1", "include", "OFF", "changed", "Y"), Global.linefiltration.get(0));
        assertEquals(List.of("Line 1"), Global.routesLinesExcl);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
