/*
 * Opens the app's SQLite database and creates one table of id, file name and file path rows, which
 * QueryClass reads by column index.
 */
package com.lorsaria.photovideolocker.datalayers.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppConstants;

/**
 * Class used to create the database and tables.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String KEY_ID = "id";

    public static final String KEY_FILE_NAME = "fileName";
    public static final String KEY_FILE_PATH = "filePath";

    public String createQuery = "";
    /**
     * Field initializers run after the super constructor, so every instance opens the writable
     * database at construction, which runs onCreate when the database file does not exist yet.
     */
    SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();


    /**
     * Constructor of this class.
     *
     * @param context This is the current context of the class.
     */
    public DBHelper(Context context) {
        super(context, AppConstants.databaseName, null, AppConstants.databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // This column order fixes the indexes 0, 1 and 2 that readers use.
        createQuery = "CREATE TABLE " + AppConstants.secureVaultTableName
                + "(" + KEY_ID + " integer primary key autoincrement," + KEY_FILE_NAME + " text,"
                + KEY_FILE_PATH + " text )";
        db.execSQL(createQuery);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
