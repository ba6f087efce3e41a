package com.norlarix.shanghaimetro;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State shared between the screens. The screens that pick a station or edit the line filters fill
 * it before they open a screen or bind an adapter.
 */
public class Global {

    public static String SpAdapterCallingActivity = "";
    public static String toggleToast = "ON";
    public static String toastFilterOnce = "";
    public static String toggleVibration = "ON";
    public static String station;
    public static HashMap<String,String> stationMap;
    public static ArrayList<String> linesExcluded = new ArrayList<String>();
    public static ArrayList<String> routesLinesExcl = new ArrayList<String>();
    public static ArrayList<HashMap<String,String>> lineinclusion;
    public static ArrayList<HashMap<String,String>> linefiltration;
    public static ArrayList<HashMap<String,String>> linenames;
    public static ArrayList<HashMap<String,String>> vialist = new ArrayList<HashMap<String,String>>();
}
