/*
 * Binds rows of string maps into a list layout through SimpleAdapter, then restyles each row by
 * its text. The line column gets a per-line background colour, rows are styled as header, section
 * or detail rows, and an on/off control is chosen from the screen named in
 * Global.SpAdapterCallingActivity. That global must be set before rows are drawn, since both the
 * styling and the control choice read it. Changing a row's control writes the new state into a
 * shared Global list of line maps and into a shared exclusion list, so the adapter changes
 * app-wide state as well as its own rows.
 */
package com.norlarix.shanghaimetro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.List;

public class SpAdapter extends SimpleAdapter {

    private Context myContext;
    /**
     * Default text colours of the line view, captured from the first row drawn and reused to
     * restore row 0 after a recycled view was painted white; null until getView first runs.
     */
    ColorStateList textCols;
    public SpAdapter(Context context, List<HashMap<String, String>> data,
                     int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        myContext = context;
    }

    public View getView(final int position, View convertView, ViewGroup parent){
        // The superclass has already filled the mapped text views from this row's map, so the
        // texts read below are this row's values. The view may be recycled, which is why
        // backgrounds and colours are reset before being set again.
        View v = super.getView(position, convertView, parent);
        TextView l = v.findViewById(R.id.line);
        TextView f = v.findViewById(R.id.fnam);
        TextView t = v.findViewById(R.id.tnam);
        TextView oft = v.findViewById(R.id.onofftext);
        ToggleButton sw = v.findViewById(R.id.onoff);
        CheckBox ck = v.findViewById(R.id.checkBox);

        if (textCols == null) {
            textCols = l.getTextColors();
        }
        // Cleared first so a recycled view does not keep the colour of the row it showed before.
        l.setBackgroundColor(Color.TRANSPARENT);
        // Row 0 keeps the captured default colours and later rows are drawn white, though the
        // layout branch below may override both.
        if (position > 0) {
            l.setTextColor(myContext.getResources().getColor(R.color.white));
        } else
            l.setTextColor(textCols);

        f.setBackgroundColor(Color.TRANSPARENT);
        t.setBackgroundColor(Color.TRANSPARENT);
        String l1 = l.getText().toString();
        String f1 = f.getText().toString();
        String t1 = t.getText().toString();
        // Each check matches the line text against an English label or its paired escaped string,
        // and a match paints the line cell with that line's colour resource. Text matching none
        // keeps the transparent background set above. The labels are distinct, so at most one
        // check fires and their order does not matter.
        if (l1.equals("Line 1")|| l1.equals("\u4E00\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c1));
        if (l1.equals("Line 2") || l1.equals("\u4E8C\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c2));
        if (l1.equals("Line 3") || l1.equals("\u4E09\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c3));
        if (l1.equals("Line 4") || l1.equals("\u56DB\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c4));
        if (l1.equals("Line 5") || l1.equals("\u4E94\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c5));
        if (l1.equals("Line 6") || l1.equals("\u516D\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c6));
        if (l1.equals("Line 7") || l1.equals("\u4E03\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c7));
        if (l1.equals("Line 8") || l1.equals("\u516B\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c8));
        if (l1.equals("Line 9") || l1.equals("\u4E5D\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c9));
        if (l1.equals("Line 10") || l1.equals("\u5341\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c10));
        if (l1.equals("Line 11") || l1.equals("\u5341\u4E00\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c11));
        if (l1.equals("Line 12") || l1.equals("\u5341\u4E8C\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c12));
        if (l1.equals("Line 13") || l1.equals("\u5341\u4E09\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c13));
        if (l1.equals("Line 16") || l1.equals("\u5341\u516D\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c16));
        // A Maglev row also enables the on/off toggle.
        if (l1.equals("Maglev") || l1.equals("\u78C1\u60AC\u6D6E"))
            {
            l.setBackgroundColor(myContext.getResources().getColor(R.color.cmag));
            sw.setEnabled(true);
        }
        if (l1.equals("Line 17") || l1.equals("\u5341\u4E03\u53F7\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c17));
        if (l1.equals("Pujiang Line") || l1.equals("\u6D66\u6C5F\u7EBF"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.cpuj));
        if (l1.equals("Line 14") || l1.equals("\u5341\u56db\u53f7\u7ebf"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c14));
        if (l1.equals("Line 15") || l1.equals("\u5341\u4E94\u53f7\u7ebf"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c15));
        if (l1.equals("Line 18") || l1.equals("\u5341\u516B\u53f7\u7ebf"))
            l.setBackgroundColor(myContext.getResources().getColor(R.color.c18));
        if (position == 0 && !Global.SpAdapterCallingActivity.equals("FilterLines") && !Global.SpAdapterCallingActivity.equals("InPlaceFilterLines")) {
            l.setTextAppearance(myContext, android.R.style.TextAppearance_Medium);
            l.setTextColor(textCols);
        } else {
            if (l1.equals("") && !f1.equals("")) {
                l.setBackgroundColor(myContext.getResources().getColor(R.color.back));

                f.setBackgroundColor(myContext.getResources().getColor(R.color.back));
                t.setBackgroundColor(myContext.getResources().getColor(R.color.back));
                l.setTextAppearance(myContext, android.R.style.TextAppearance_Medium);

            }
            if (!l1.equals("") && !f1.equals("")) {
                l.setTextAppearance(myContext, android.R.style.TextAppearance_Small);
                l.setTextColor(myContext.getResources().getColor(R.color.white));
            }
            if (!l1.equals("") && f1.equals("")) {
                l.setTextAppearance(myContext, android.R.style.TextAppearance_Medium);
                l.setTextColor(myContext.getResources().getColor(R.color.white));
            }

        }

        // Hidden text holding the row's stored state; any value other than "OFF", including an
        // empty one, shows the control as checked.
        String onoff = oft.getText().toString();

        // FilterLines shows the toggle and hides the checkbox, and InPlaceFilterLines does the
        // reverse; other screens leave both controls' visibility as it was.
        if (Global.SpAdapterCallingActivity.equals("FilterLines")) {
            sw.setVisibility(View.VISIBLE);
            ck.setVisibility(View.GONE);


            if (onoff.equals("OFF"))
                sw.setChecked(false);
            else
                sw.setChecked(true);
        }
        if (Global.SpAdapterCallingActivity.equals("InPlaceFilterLines")) {
            sw.setVisibility(View.GONE);
            ck.setVisibility(View.VISIBLE);

            if (onoff.equals("OFF"))
                ck.setChecked(false);
            else
                ck.setChecked(true);
        }
        // Installed after the setChecked calls above, so state set during binding reaches whatever
        // listener the view held before, or none on a first inflation.
        sw.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    String currentonoff = "";
                    String wasonoff = "";

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.isChecked()) {

                            this.currentonoff = "ON";
                        } else {

                            this.currentonoff = "OFF";
                        }
                        // The row is reached through the control's parent, so the control must sit
                        // directly in the view holding fnam and onofftext; the line key comes from
                        // fnam, not from the line column.
                        View vi = (View) compoundButton.getParent();
                        String lin2 = ((TextView) vi.findViewById(R.id.fnam)).getText().toString();
                        wasonoff = ((TextView) vi.findViewById(R.id.onofftext)).getText().toString();
                        // A new state equal to the stored text, as when binding sets the control
                        // from that same text, changes nothing.
                        if (currentonoff.equals(wasonoff)) {
                            return;
                        } else {
                            // Every Global.lineinclusion entry whose "line" equals the key gets
                            // the new include state and a changed mark, and each entry needs a
                            // non-null "line". linesExcluded stays free of duplicates: OFF adds
                            // the key only if absent, and ON removes it.
                            if (Global.lineinclusion!=null && Global.lineinclusion.size()>0) {
                                int sz = Global.lineinclusion.size();
                                for (int i = 0; i < sz; i++) {

                                    HashMap<String, String> map = Global.lineinclusion.get(i);

                                    if (map.get("line").equals(lin2)) {

                                        map.put("include", currentonoff);
                                        map.put("changed", "Y");
                                        if (currentonoff.equals("OFF") && !Global.linesExcluded.contains(lin2))
                                            Global.linesExcluded.add(lin2);
                                        if (currentonoff.equals("ON") && Global.linesExcluded.contains(lin2))
                                            Global.linesExcluded.remove(lin2);
                                    }
                                }
                            }
                            // The hint toast shows only when toasts are on and toastFilterOnce is
                            // still empty; setting it to "done" suppresses it while that global
                            // keeps its value.
                            if (Global.toggleToast.equals("ON")) {
                                if (Global.toastFilterOnce.equals("")) {
                                    Toast toast = Toast.makeText(myContext, myContext.getResources().getString(R.string.filterToast1)+String.format(myContext.getResources().getString(R.string.filterToast2),myContext.getResources().getString(R.string.filterSave)), Toast.LENGTH_SHORT);
                                    toast.show();
                                    Global.toastFilterOnce = "done";
                                }
                            }
                        }
                    }
                }
        );
        // Same flow as the toggle listener, but it updates Global.linefiltration and
        // Global.routesLinesExcl, and it shows no toast.
        ck.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    String currentonoff = "";
                    String wasonoff = "";

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.isChecked()) {

                            this.currentonoff = "ON";
                        } else {

                            this.currentonoff = "OFF";
                        }
                        View vi = (View) compoundButton.getParent();
                        String lin2 = ((TextView) vi.findViewById(R.id.fnam)).getText().toString();
                        wasonoff = ((TextView) vi.findViewById(R.id.onofftext)).getText().toString();
                        if (currentonoff.equals(wasonoff)) {
                            return;
                        } else {
                            if (Global.linefiltration!=null && Global.linefiltration.size()>0) {
                                int sz = Global.linefiltration.size();
                                for (int i = 0; i < sz; i++) {

                                    HashMap<String, String> map = Global.linefiltration.get(i);

                                    if (map.get("line").equals(lin2)) {

                                        map.put("include", currentonoff);
                                        map.put("changed", "Y");
                                        if (currentonoff.equals("OFF") && !Global.routesLinesExcl.contains(lin2))
                                            Global.routesLinesExcl.add(lin2);
                                        if (currentonoff.equals("ON") && Global.routesLinesExcl.contains(lin2))
                                            Global.routesLinesExcl.remove(lin2);
                                    }
                                }
                            }


                        }
                    }
                }
        );


        return v;
    }

}
