/*
 * Lists station rows from a list of string maps and narrows them by a typed name fragment. Counts,
 * items and drawn rows all come from FilteredList, which starts as the very list passed to the
 * constructor. The filter builds a new list from OriginalList, and publishResults swaps it in and
 * redraws. Rows whose live value is "N" have their name greyed.
 */
package com.norlarix.shanghaimetro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SpLineAdapter extends SimpleAdapter implements Filterable {

    ColorStateList textCols;
    private Context myContext;
    /**
     * OriginalList is the source every search runs against. Both fields first refer to the
     * caller's list, so the caller's changes to it show until a non-empty filter replaces
     * FilteredList.
     */
    private ArrayList<HashMap<String, String>> OriginalList;
    private ArrayList<HashMap<String, String>> FilteredList;
    private LayoutInflater mInflater;

    public SpLineAdapter(Context context,
                     ArrayList<HashMap<String, String>> data,
                     int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.myContext = context;
        this.OriginalList = data;
        this.FilteredList = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return FilteredList.size();
    }

    @Override
    public Object getItem(int position) {

        return FilteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current filtered list, so it changes whenever the filter
        // does.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v1 = null;
        // Rows are inflated from listrowd here and SimpleAdapter's own getView is never called, so
        // the resource and from/to arrays given to the constructor play no part in drawing.
        if (convertView == null) {

            v1 = mInflater.inflate(R.layout.listrowd, null);

        }else{
            v1 = convertView;
        }

        TextView nam = v1.findViewById(R.id.nam);

        TextView A = v1.findViewById(R.id.a);
        TextView B = v1.findViewById(R.id.b);
        TextView C = v1.findViewById(R.id.c);
        TextView D = v1.findViewById(R.id.d);
        TextView E = v1.findViewById(R.id.e);
        TextView F = v1.findViewById(R.id.f);
        TextView G = v1.findViewById(R.id.g);
        TextView H = v1.findViewById(R.id.h);
        TextView I = v1.findViewById(R.id.i);
        TextView J = v1.findViewById(R.id.j);
        TextView K = v1.findViewById(R.id.k);
        TextView L = v1.findViewById(R.id.l);
        TextView M = v1.findViewById(R.id.m);
        TextView N = v1.findViewById(R.id.n);
        TextView O = v1.findViewById(R.id.o);
        TextView P = v1.findViewById(R.id.p);
        TextView Q = v1.findViewById(R.id.q);
        TextView Rv = v1.findViewById(R.id.r);
        TextView S= v1.findViewById(R.id.s);
        TextView T = v1.findViewById(R.id.t);
        TextView LI = v1.findViewById(R.id.live);

        // Default name colour from the first view drawn, used to undo the grey a recycled view may
        // carry from a non-live row.
        if (textCols == null) {
            textCols = nam.getTextColors();
        }
        // The row map supplies the name and twenty single-letter keys A to T; a missing key yields
        // null, which setText shows as empty text.
        HashMap<String, String> map = FilteredList.get(position);
        nam.setText(map.get("name"));
        A.setText(map.get("A"));
        B.setText(map.get("B"));
        C.setText(map.get("C"));
        D.setText(map.get("D"));
        E.setText(map.get("E"));
        F.setText(map.get("F"));
        G.setText(map.get("G"));
        H.setText(map.get("H"));
        I.setText(map.get("I"));
        J.setText(map.get("J"));
        K.setText(map.get("K"));
        L.setText(map.get("L"));
        M.setText(map.get("M"));
        N.setText(map.get("N"));
        O.setText(map.get("O"));
        P.setText(map.get("P"));
        Q.setText(map.get("Q"));
        Rv.setText(map.get("R"));
        S.setText(map.get("S"));
        T.setText(map.get("T"));
        LI.setText(map.get("live"));
        nam.setTextColor(textCols);
        // Only an exact "N" greys the name; null or any other value keeps the default colour.
        String lvl = map.get("live");

        if (lvl!=null && lvl.equals("N"))
            nam.setTextColor(Color.LTGRAY);
        return v1;
    }
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<HashMap<String, String>> ItHas = new ArrayList<HashMap<String, String>>();

                // A null or empty constraint restores the whole original list.
                if (constraint == null || constraint.length() == 0) {
                    results.values = OriginalList;
                    results.count = OriginalList.size();
                } else {
                    int z = 0;
                    int sz = OriginalList.size();
                    while (z<sz) {

                        HashMap<String,String> mapOrig = OriginalList.get(z);
                        // The station name and the constraint are both lowercased before the
                        // substring test. Each row needs a non-null "name".
                        String stname = mapOrig.get("name").toLowerCase();
                        // This is a substring match anywhere in the name, so "road" keeps both
                        // "East Road" and "Roadside"; matches keep their original order.
                        if(stname.contains(constraint.toString().toLowerCase()) ) {
                            ItHas.add(mapOrig);
                        }
                        z=z+1;

                    }
                    results.values = ItHas;
                    results.count = ItHas.size();

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
               // Runs on the UI thread; after the redraw, getCount, getItem and getView all read
               // the list produced by the last filtering.
               FilteredList = (ArrayList<HashMap<String,String>>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
