package com.lorsaria.photovideolocker.datalayers.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.util.AppConstants;

import com.lorsaria.photovideolocker.datalayers.model.VaultDataStorage;

import java.util.ArrayList;

public class QueryClass extends DBHelper {

    private static QueryClass sInstance;

    /**
     * Constructor of this class.
     *
     * @param context This is the context of the current class.
     */
    public QueryClass(Context context) {
        super(context);
    }

    /**
     * Singleton Pattern.Method used to get the instance of the QueryClass class.
     *
     * @param context This is the context of the current class.
     * @return return the instance of the QueryClass class.
     */
    public static synchronized QueryClass getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QueryClass(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Method used to set the data in to model.
     * @param cursorValue This is the cursor value which is iterate when query is called.
     * @param vaultData This is the arraylist of vault data in which model class is saved.
     */
    private void setDataInToModel(Cursor cursorValue, ArrayList<VaultDataStorage> vaultData) {

        if (cursorValue != null) {
            if (cursorValue.moveToFirst()) {
                while (!cursorValue.isAfterLast()) {

                    VaultDataStorage vaultDataStorage = new VaultDataStorage();

                    vaultDataStorage.setId(Integer.parseInt(cursorValue.getString(0)));
                    vaultDataStorage.setFileName(cursorValue.getString(1));
                    vaultDataStorage.setFilePath(cursorValue.getString(2));

                    vaultData.add(vaultDataStorage);

                    cursorValue.moveToNext();
                }
            }
        }
    }

    /**
     * Method used to insert the values to database.
     * @param fileName This is the name of the file that needs to be saved on database.
     * @param filePath This is the file path of the file that needs to be saved on database.
     */
    public void insertToVault(String fileName,String filePath) {
            sqLiteDatabase.beginTransaction();

        ContentValues values = new ContentValues();
        try {

            values.put(KEY_FILE_NAME, fileName);
            values.put(KEY_FILE_PATH, filePath);

            sqLiteDatabase.insert(AppConstants.secureVaultTableName, null, values);
            sqLiteDatabase.setTransactionSuccessful();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            sqLiteDatabase.endTransaction();
        }

    }

    /**
     * Method used to get the file detail on the basis of the file name.
     * @param fileName This is the file name from which file detail is get.
     * @return This is the VaultDataStorage received from the database.
     */
    public VaultDataStorage getFileDetail(String fileName) {

        String query = "SELECT * FROM " + AppConstants.secureVaultTableName + " WHERE " + KEY_FILE_NAME + " = ?";
        Cursor cursorValue = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(fileName)});

        VaultDataStorage vaultDataStorage = new VaultDataStorage();

        if (cursorValue != null) {
            if (cursorValue.moveToFirst()) {
                while (!cursorValue.isAfterLast()) {

                    vaultDataStorage.setId(Integer.parseInt(cursorValue.getString(0)));
                    vaultDataStorage.setFileName(cursorValue.getString(1));
                    vaultDataStorage.setFilePath(cursorValue.getString(2));

                    cursorValue.moveToNext();
                }

            }
            cursorValue.close();
        }
        return vaultDataStorage;
    }

    /**
     * Method used to get the all files detail from the database.
     * @return This is the arraylist of vault data.
     */
    public ArrayList<VaultDataStorage> getAllFilesDetail() {
        String query = "SELECT * FROM " + AppConstants.secureVaultTableName;
        Cursor cursorValue = sqLiteDatabase.rawQuery(query, null);
        ArrayList<VaultDataStorage> vaultData = new ArrayList<>();
        setDataInToModel(cursorValue, vaultData);
        cursorValue.close();

        return vaultData;
    }

    /**
     * Method used to check the exitance of the file in the database table.
     * @param fileName This is the name of the file which known it's exitance in the table.
     * @return This is the VaultDataStorage.
     */
    public VaultDataStorage hasData(String fileName) {

        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + AppConstants.secureVaultTableName + " where " + KEY_FILE_NAME
                + "=?", new String[]{String.valueOf(fileName)});

        if (null != cursor && cursor.moveToFirst()) {
            VaultDataStorage vaultDataStorage = new VaultDataStorage();

            vaultDataStorage.setId(Integer.parseInt(cursor.getString(0)));
            vaultDataStorage.setFileName(cursor.getString(1));
            vaultDataStorage.setFilePath(cursor.getString(2));
            cursor.close();

            return vaultDataStorage;
        }
        if (cursor != null)
            cursor.close();
        return null;
    }

    /**
     * Method used to delete the file entry from the database.
     * @param fileName This is the name of the file which needs to be delete from the database.
     */
    public void deleteFileFromVault(String fileName) {

        String whereClause = KEY_FILE_NAME + "=?";
        String[] whereArgs = {fileName};

        sqLiteDatabase.delete(AppConstants.secureVaultTableName, whereClause, whereArgs);

    }
}
