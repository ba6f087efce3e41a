/*
 * Shows the lines serving the station held in Global.stationMap, each with its via direction, and
 * can open the station on a map. onStart takes the line list from Global.linenames, or from the
 * database when that cache is empty. It keeps each line whose code has a non-empty entry in the
 * station map and hands the rows to SpAdapter. Global.SpAdapterCallingActivity is set first so the
 * adapter styles the rows for this screen.
 */
package com.norlarix.shanghaimetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class StationDetails extends AppCompatActivity {

    /**
     * Created with this activity as its context; the database is opened only in onStart, and only
     * when cached line names are missing.
     */
    DBOps db = new DBOps(this);
    Vibrator Vib;
    ConnectivityManager cm;
    NetworkInfo ni;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_details);
        Vib = (Vibrator) this.getSystemService(Activity.VIBRATOR_SERVICE);
        cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no selected station there is nothing to show, so the screen closes; the rest of
        // onStart relies on stationMap being non-null.
        if (Global.stationMap==null) {
            this.finish();
            return;
        }
        this.setTitle(String.format(getResources().getString(R.string.SDTitle),Global.station));
        ArrayList<HashMap<String,String>> alineslist = new ArrayList<HashMap<String,String>>();
        // The database is read only when Global.linenames is null or empty, and the cache is
        // filled only if the fetch returns a list. A failed open is only printed, and fetchLines
        // still runs.
        if (Global.linenames==null || Global.linenames.size()<=0) {
            try {
                db.openDataBase();
            } catch (SQLException e) {
                e.printStackTrace();

            }
            alineslist = db.fetchLines();
            db.close();
            if (alineslist != null) Global.linenames = alineslist;
        }
        else
            alineslist = Global.linenames;
        HashMap<String,String> map1 = new HashMap<String,String>();
        ArrayList<HashMap<String,String>> scheduleList1 = new ArrayList<HashMap<String,String>>();
        // Row 0 is the header, which SpAdapter draws in the default medium style on this screen.
        map1.put("1", String.format(getResources().getString(R.string.SDLines),Global.station));
        scheduleList1.add(map1);

        String stn1 = "";
        if (alineslist != null){
            int mapval = 0;
            int sz = alineslist.size();
            while(mapval<sz) {

                HashMap<String,String> surmap = alineslist.get(mapval);
                mapval=mapval+1;

                String linseq = surmap.get("lincode");
                String linename = surmap.get("name");

                // The lowercased code is compared with the first character of each via entry's
                // line value; a line value of length one or less is used whole.
                String lincode = linseq.toLowerCase(Locale.UK);


                String finaldir = "";

                // Find the "via" name of this line at the station
                Integer i = 0;
                Integer lvlist = Global.vialist.size();
                while (i < lvlist) {
                    HashMap<String, String> map = Global.vialist.get(i);
                    stn1 = map.get("stn");
                    String linestn = map.get("line");

                    String liner = "";
                    if (linestn.length() > 1)
                        liner = linestn.substring(0, 1);
                    else liner = linestn;
                    String stn0 = Global.stationMap.get("stn");
                    // The first entry matching both the station code and the line gives the
                    // direction text, and setting i to the size ends the loop. Example: code "3"
                    // matches an entry with line "3b" at this station, giving "via " plus its
                    // vianame.
                    if (stn1.equals(stn0) && liner.equals(lincode)) {
                        finaldir = "via " +  map.get("vianame") ;
                        i = lvlist;
                    }
                    i = i + 1;
                }
                // The station map is keyed by the original, non-lowercased code. A missing or
                // empty value means the line does not serve this station, so it gets no row,
                // although the via search above has already run.
                String exit = Global.stationMap.get(linseq);

                if (exit == null || exit.equals(""))
                    continue;
                HashMap<String,String> map2 = new HashMap<String,String>();
                map2.put("1", linename);
                map2.put("2", finaldir);
                map2.put("3", "");
                scheduleList1.add(map2);

            }
        }

        ListView schedlistView1 = findViewById(R.id.listStationDetails);
        // Set before the adapter is attached because SpAdapter reads it to pick the row styling
        // and which on/off control to show.
        Global.SpAdapterCallingActivity = "StationDetails";
        SpAdapter schedadapter1 = new SpAdapter(
                this, scheduleList1,
                R.layout.liststndet, new String[] { "1", "2", "3"}, new int[] {
                R.id.line, R.id.fnam, R.id.tnam});
        schedlistView1.setAdapter(schedadapter1);


        // stationMap must hold a "live" value; "N" shows the underconsS message.
        if (Global.stationMap.get("live").equals("N")) {
            Toast toast1 = Toast.makeText(getBaseContext(),getResources().getString(R.string.underconsS), Toast.LENGTH_SHORT);
            toast1.show();
        }

    }


    public void googMap(View view) {

        // Coordinates are joined as stored into a geo URI, and nothing happens if either one is
        // missing.
        String slat = Global.stationMap.get("lat");
        String slon = Global.stationMap.get("lon");


        if (slat != null && slon != null) {
            String geoUri = "geo:" + slat + "," + slon;


            // Any active network counts as online; with none, a toast is shown instead of the map.
            ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                if (Global.toggleVibration.equals("ON"))
                    Vib.vibrate(100);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(geoUri));
                // Starts only if some installed app handles the geo URI; otherwise the tap does
                // nothing and shows no message.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else {
                Toast toast = Toast.makeText(getBaseContext(), "Internet OFF, Map cannot be shown", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }
}
