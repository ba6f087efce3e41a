package com.norlarix.shanghaimetro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's own database. On first use it is created from res/raw/metro.sql, which holds the
 * lines table. The constructor touches no resource, so an activity can build it as a field.
 */
public class DBOps extends SQLiteOpenHelper {

    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public DBOps(Context context) {
        super(context, "metro.db", null, 1);
        myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = myContext.getResources().openRawResource(R.raw.metro)) {
            for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!statement.trim().isEmpty())
                    db.execSQL(statement);
            }
        } catch (IOException e) {
            throw new android.database.SQLException("Cannot read metro.sql", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() throws SQLException {
        try {
            myDataBase = getReadableDatabase();
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /** Rows with "lincode" and "name", in code order; null when the database can't be read. */
    public ArrayList<HashMap<String,String>> fetchLines() {
        if (myDataBase == null)
            return null;
        try (Cursor c = myDataBase.rawQuery("SELECT lincode, name FROM lines ORDER BY lincode", null)) {
            ArrayList<HashMap<String,String>> lines = new ArrayList<HashMap<String,String>>();
            while (c.moveToNext()) {
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("lincode", c.getString(0));
                map.put("name", c.getString(1));
                lines.add(map);
            }
            return lines;
        } catch (android.database.SQLException e) {
            return null;
        }
    }
}
