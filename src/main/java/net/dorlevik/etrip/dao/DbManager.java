/*
 * Wraps one SQLite database holding three tables: a single-row login, places chosen before grouped
 * by type, and passengers booked for before. Callers take the singleton, and each call gets a
 * writable database through db(), which opens the helper on first use. Each save method runs its
 * delete and its insert in one transaction. Because _id autoincrements, the new row gets the
 * highest id, and reads ordered by _id DESC list it first.
 */
package net.dorlevik.etrip.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.dao.bean.HistoryAddress;
import net.dorlevik.etrip.dao.bean.HistoryPassenger;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.vo.HistoryPassengerInfo;
import net.dorlevik.etrip.vo.Origin;

/**
 * The app's local store (SQLite): the last login, and the history of chosen places and
 * passengers. Histories list the newest first; choosing the same place or passenger again
 * moves it to the top instead of adding a copy.
 */
public class DbManager {

    private static final String DB_NAME = "etrip.db";
    /**
     * onUpgrade is empty, so raising this number keeps the old tables exactly as they are.
     */
    private static final int DB_VERSION = 1;

    private static final String T_PASSENGER = "passenger_info";
    private static final String T_ADDRESS = "history_address";
    private static final String T_HISTORY_PASSENGER = "history_passenger";

    private static DbManager instance;

    /**
     * Null until init or the first db() call. Once set it is never replaced, so later init calls
     * with another context do nothing.
     */
    private SQLiteOpenHelper helper;

    /**
     * Package-private, so code outside this package reaches the store through getInstance.
     */
    DbManager() {
    }

    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    /**
     * Opens the database file of the app; the data stay there across instances and runs.
     */
    public void init(Context context) {
        if (helper == null) {
            // The application context keeps the helper from holding on to whichever screen called
            // init first.
            helper = new OpenHelper(context.getApplicationContext());
        }
    }

    private SQLiteDatabase db() {
        // A screen reached without the splash screen still finds the store.
        if (helper == null) {
            init(CustomAppllication.getInstance());
        }
        // The first time the file is opened, getWritableDatabase creates the tables through
        // OpenHelper.onCreate.
        return helper.getWritableDatabase();
    }

    /**
     * The stored login, or null if there is none.
     */
    public PassengerInfo getPassengerInfo() {
        // No selection or ordering is needed: savePassengerInfo clears the table before it
        // inserts, so the table holds at most one row.
        Cursor c = db().query(T_PASSENGER, new String[]{"mobile", "verify_code"}, null, null, null, null, null);
        try {
            // An empty table means no stored login, for example on first run or after
            // deletePassengerInfo.
            if (!c.moveToFirst()) {
                return null;
            }
            PassengerInfo info = new PassengerInfo();
            info.mobile = c.getString(0);
            info.verifyCode = c.getString(1);
            return info;
        } finally {
            c.close();
        }
    }

    /**
     * Keeps this login in place of any earlier one.
     */
    public void savePassengerInfo(PassengerInfo info) {
        SQLiteDatabase db = db();
        // The delete and the insert commit as one unit. If setTransactionSuccessful is not
        // reached, endTransaction rolls both back.
        db.beginTransaction();
        try {
            db.delete(T_PASSENGER, null, null);
            ContentValues values = new ContentValues();
            values.put("mobile", info.mobile);
            values.put("verify_code", info.verifyCode);
            db.insert(T_PASSENGER, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Clears the stored login; after this, getPassengerInfo returns null.
     */
    public void deletePassengerInfo() {
        db().delete(T_PASSENGER, null, null);
    }

    /**
     * The places stored under this type, newest first.
     */
    public List<Origin> getHistoryAddress(int type) {
        // type must be the same int the HistoryAddress was saved with; a type never saved gives an
        // empty list.
        List<Origin> list = new ArrayList<>();
        Cursor c = db().query(T_ADDRESS, new String[]{"address", "address_name", "point_lat", "point_lon"},
                "type = ?", new String[]{String.valueOf(type)}, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                Origin origin = new Origin();
                origin.setAddress(c.getString(0));
                origin.setAddressName(c.getString(1));
                origin.setPointLat(c.getDouble(2));
                origin.setPointLon(c.getDouble(3));
                list.add(origin);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void saveHistoryAddress(HistoryAddress address) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // IS matches NULL as well as equal values, so a place with no address or name is still
            // replaced instead of copied. Example: saving the same type, address and name twice
            // leaves one row, holding the newer coordinates.
            db.execSQL("DELETE FROM " + T_ADDRESS + " WHERE type = ? AND address IS ? AND address_name IS ?",
                    new Object[]{address.getType(), address.getAddress(), address.getAddressName()});
            ContentValues values = new ContentValues();
            values.put("type", address.getType());
            values.put("address", address.getAddress());
            values.put("address_name", address.getAddressName());
            values.put("point_lat", address.getPointLat());
            values.put("point_lon", address.getPointLon());
            // The new row takes the next _id, which puts it first in getHistoryAddress.
            db.insert(T_ADDRESS, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The passengers booked for before, newest first.
     */
    public List<HistoryPassengerInfo> getHistoryPassenger() {
        List<HistoryPassengerInfo> list = new ArrayList<>();
        Cursor c = db().query(T_HISTORY_PASSENGER, new String[]{"mobile", "name"},
                null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                list.add(new HistoryPassengerInfo(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void saveHistoryPassenger(HistoryPassenger passenger) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Rows are matched on mobile only, so booking the same number under a new name keeps
            // one entry with the new name.
            db.delete(T_HISTORY_PASSENGER, "mobile = ?", new String[]{passenger.getMobile()});
            ContentValues values = new ContentValues();
            values.put("mobile", passenger.getMobile());
            values.put("name", passenger.getName());
            db.insert(T_HISTORY_PASSENGER, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAllHistoryPassenger() {
        db().delete(T_HISTORY_PASSENGER, null, null);
    }

    /**
     * Creates the schema on first open. The login table has no _id because savePassengerInfo keeps
     * it at one row.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_PASSENGER + " (mobile TEXT, verify_code TEXT)");
            db.execSQL("CREATE TABLE " + T_ADDRESS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                    + " address TEXT, address_name TEXT, point_lat REAL, point_lon REAL)");
            db.execSQL("CREATE TABLE " + T_HISTORY_PASSENGER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " mobile TEXT, name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
