/*
 * Keeps a history of saved login and server settings in one SQLite table, tbl_history, with one
 * TEXT column per setting plus an autoincrement key. A caller builds the helper with a Context,
 * calls open to get a writable database through the nested SQLiteOpenHelper subclass, then reads,
 * inserts, updates or deletes rows, and finally calls close. constructInsertCv turns a settings
 * element into ContentValues for insertHistoryRow or updateHistoryRow. selectAllHistory turns rows
 * back into elements by column position.
 */
package com.pelnerio.viewerNew.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {

    public static final String HISTORY_TABLE = "tbl_history";
    public static final String SERVER_TABLE = "tbl_server";
    public static final String CURRENT_TABLE = "tbl_current";

    public static final String ID = "PREFS_ID";
    public static final String USERNAME = "PREFS_USERNAME";
    public static final String PASSWORD = "PRESS_PASSWORD";

    public static final String SYSTEM_SERVER_NAME = "PREFS_SERVERNAME";
    public static final String SYSTEM_SERVER_IP = "PREFS_SERVERIP";
    public static final String SYSTEM_SERVER_PORT = "PREFS_SERVERPORT";

    public static final String CUSTOM_SERVER_NAME = "PREFS_CUSTOM_SERVERNAME";
    public static final String CUSTOM_SERVER_IP = "PREFS_CUSTOM_SERVERIP";
    public static final String CUSTOM_SERVER_PORT = "PREFS_CUSTOM_SERVERPORT";
    public static final String USE_CUSTOM_SERVER = "PREFS_USE_CUSTOM_SERVER";

    /**
     * The query column list comes from the shared-preferences class. Its order must match the
     * positional reads 0 to 9 in selectAllHistory.
     */
    public static final String[] ALL_SETTING_FIELDS = FenvoVelSharedPrefs.ALL_SETTING_FIELDS;

    public static final int ALL_SETTING_FIELDS_COUNT = ALL_SETTING_FIELDS.length;


    /**
     * Raising this number runs onUpgrade on existing databases, which drops and recreates the
     * history table, so every stored row is lost.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "fenvoVel.db";

    /**
     * Table creation sql statement
     */
    private static final String CREATE_HISTORY_TABLE = "CREATE TABLE " + HISTORY_TABLE + " ( "
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"

            + USERNAME + " TEXT ,"
            + PASSWORD + " TEXT ,"
            + SYSTEM_SERVER_NAME + " TEXT ,"
            + SYSTEM_SERVER_IP + " TEXT ,"
            + SYSTEM_SERVER_PORT + " TEXT ,"
            + CUSTOM_SERVER_NAME + " TEXT ,"
            + CUSTOM_SERVER_IP + " TEXT ,"
            + CUSTOM_SERVER_PORT + " TEXT ,"

            + USE_CUSTOM_SERVER + " TEXT "
            + ");";

    private static final String DROP_HISTORY_TABLE = "DROP TABLE IF EXISTS "
            + HISTORY_TABLE;

    /**
     * Set only by open. Every read and write method dereferences it, so open must run before any
     * of them.
     */
    private SQLiteDatabase mDatabase;

    private DBOpenHelper mOpenHelper;

    private Context mContext;

    public DatabaseHelper(Context context) {
        mContext = context;
    }

    public DatabaseHelper open() throws SQLException {
        mOpenHelper = new DBOpenHelper(mContext);
        // getWritableDatabase creates or upgrades the file as needed through onCreate or onUpgrade
        // below, and throws if the database cannot be opened.
        mDatabase = mOpenHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // With this guard, close does nothing when open was never called.
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
    }

    public void deleteAllHistory() {
        // A null where clause removes every row. The AUTOINCREMENT key is not reset, so later rows
        // keep counting up from the highest id used before.
        mDatabase.delete(HISTORY_TABLE, null, null);
    }

    public List<FenvoVelSharedPrefs.AllSettingElement> selectAllHistory() {
        List<FenvoVelSharedPrefs.AllSettingElement> items = new ArrayList<FenvoVelSharedPrefs.AllSettingElement>();

        // Ascending ID gives insertion order, because AUTOINCREMENT keys only grow.
        String sortOrder = ID + " ASC";

        Cursor cursor = null;

        // The query runs outside the try, so a failure here reaches the caller instead of
        // producing an empty list.
        cursor = mDatabase.query(HISTORY_TABLE, ALL_SETTING_FIELDS, null, null, null, null,
                sortOrder);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position, so the ten values reach the right constructor
                    // parameters only if ALL_SETTING_FIELDS lists them in that order. The last
                    // column goes through Boolean.valueOf, which gives true only for the text true
                    // in any letter case, and false for null or any other text.
                    FenvoVelSharedPrefs.AllSettingElement item = new FenvoVelSharedPrefs.AllSettingElement(
                            cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7), cursor.getString(8),
                            Boolean.valueOf(cursor.getString(9)));
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure in the middle of the loop is printed, and the rows read so far are still
            // returned.
            e.printStackTrace();
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return items;
    }

    public void deleteHistoryRow(Integer id) {
        // Matches on the key column. A null id throws before the delete runs.
        mDatabase.delete(HISTORY_TABLE, ID + "=?", new String[] {
            id.toString()
        });
    }

    public void updateHistoryRow(Integer id, ContentValues cv) {
        // Only the columns present in cv change. An id with no matching row updates nothing.
        mDatabase.update(HISTORY_TABLE, cv, ID + "=?", new String[] {
            id.toString()
        });
    }

    public void insertHistoryRow(ContentValues cv) {
        // insert returns the new row id, or -1 on failure, and this method does not pass that
        // value on.
        mDatabase.insert(HISTORY_TABLE, null, cv);
    }

    public static ContentValues constructInsertCv(FenvoVelSharedPrefs.AllSettingElement element) {
        // The key column is never put, so SQLite assigns the next AUTOINCREMENT id on insert.
        ContentValues cv = new ContentValues();
        try {
            cv.put(USERNAME, element.mAccount.mUsername);
            cv.put(PASSWORD, element.mAccount.mPassword);

            cv.put(SYSTEM_SERVER_NAME, element.mSystemServer.mServername);
            cv.put(SYSTEM_SERVER_IP, element.mSystemServer.mServerip);
            cv.put(SYSTEM_SERVER_PORT, element.mSystemServer.mServerport);

            cv.put(CUSTOM_SERVER_NAME, element.mCustomServer.mServername);
            cv.put(CUSTOM_SERVER_IP, element.mCustomServer.mServerip);
            cv.put(CUSTOM_SERVER_PORT, element.mCustomServer.mServerport);

            // Stored as text. selectAllHistory reads it back with Boolean.valueOf, so only text
            // equal to true ignoring case comes back as true.
            cv.put(USE_CUSTOM_SERVER, element.mUseCustomServer.toString());

        } catch (Exception e) {
            // If one of the nested objects is null, the exception is printed and the values put so
            // far are returned. The resulting row may then hold only some of its columns.
            e.printStackTrace();
        }

        return cv;
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        DBOpenHelper(Context context) {
            // The null factory selects the default cursor. The version passed here decides whether
            // onCreate or onUpgrade runs.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) throws SQLException {
            try {
                db.beginTransaction();
                // Only the history table is created. If this throws, the error is printed and
                // setTransactionSuccessful is skipped, so the transaction rolls back and leaves no
                // table.
                db.execSQL(CREATE_HISTORY_TABLE);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
            try {
                db.beginTransaction();
                // Each upgrade, whatever the old version, drops the table and rebuilds it through
                // onCreate. The transaction inside onCreate nests inside this one.
                db.execSQL(DROP_HISTORY_TABLE);
                onCreate(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
}
